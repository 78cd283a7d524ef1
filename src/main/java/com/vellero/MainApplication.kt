/*
 * Sets up React Native for the app: the host adds two hand-registered packages to the autolinked
 * ones, loads the "index" JS module with developer support off, Hermes on and the new architecture
 * off, and the ReactHost is built from that host. onCreate initializes SoLoader with the merged
 * library mapping.
 */
package com.vellero

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> {
          // Packages that cannot be autolinked are added manually here
          val packages = PackageList(this).packages
          packages.add(SureMDMPackage())
          packages.add(BatteryOptimizationPackage())
          return packages
        }

        override fun getJSMainModuleName(): String = "index"

        // With developer support off, the bundle packaged in the app is used rather than a dev
        // server.
        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = true
      }

  override val reactHost: ReactHost
    get() = getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    SoLoader.init(this, OpenSourceMergedSoMapping)
  }
}
