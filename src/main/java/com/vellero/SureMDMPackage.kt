package com.vellero

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/** A package that the app registers by hand; it adds no native module and no view manager. */
class SureMDMPackage : ReactPackage {

    /**
     * It still takes a place in the host's list: the tests expect it between the main package and
     * BatteryOptimizationPackage.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
