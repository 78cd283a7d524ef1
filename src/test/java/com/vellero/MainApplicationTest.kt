/*
 * Starts MainApplication the way Android does and reads its React host's package list through
 * reflection. It then builds the battery-optimization module from the last package and calls its
 * bridge methods with a recording Promise. Robolectric shadows stand in for PowerManager,
 * PackageManager and activity launches, so each test arranges system state on the shared
 * application before making a call.
 */
package com.vellero

import android.app.Application
import android.app.Instrumentation
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.Promise
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import java.lang.reflect.Proxy
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    private val base: Application = RuntimeEnvironment.getApplication()

    /** Does the host's part: a native library folder, then the app created and started as Android does. */
    private fun startApp(): Application {
        base.applicationInfo.nativeLibraryDir = Files.createTempDirectory("lib").toString()
        val instrumentation = Instrumentation()
        // The app is built on the base context of Robolectric's application, so the shadows set up
        // on `base` govern the system services and activity launches it uses.
        val app = instrumentation.newApplication(javaClass.classLoader, MainApplication::class.java.name, base.baseContext)
        // Runs onCreate. The first test expects SoLoader to be initialized once this returns.
        instrumentation.callApplicationOnCreate(app)
        return app
    }

    /** Reads the host's packages as React Native does; getPackages is protected. */
    private fun packagesOf(host: ReactNativeHost): List<ReactPackage> {
        // The method is looked up on ReactNativeHost, where it is declared, but `invoke` still
        // dispatches to the app's own subclass implementation.
        val getPackages = ReactNativeHost::class.java.getDeclaredMethod("getPackages").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return getPackages.invoke(host) as List<ReactPackage>
    }

    private fun module(): BatteryOptimizationHelper {
        val app = startApp() as ReactApplication
        // Takes the last package, which the ordering test shows is BatteryOptimizationPackage;
        // `single()` then fails if it creates anything other than exactly one module.
        val modules = packagesOf(app.reactNativeHost).last().createNativeModules(BridgeReactContext(app as Application))
        return modules.single() as BatteryOptimizationHelper
    }

    /** Calls a @ReactMethod as the bridge does, and returns the Promise's method and arguments. */
    private fun call(method: (Promise) -> Unit): List<Any?> {
        val calls = mutableListOf<List<Any?>>()
        // A dynamic proxy records every Promise method the module calls, with its name and
        // arguments. `args` is null for a method with no arguments, hence `orEmpty`.
        method(Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, m, args ->
            calls.add(listOf(m.name) + args.orEmpty())
            null
        } as Promise)
        // Fails unless the module settles the promise exactly once.
        return calls.single()
    }

    @Test
    fun appStartsAndRegistersItsPackagesInOrder() {
        val app = startApp()

        assertTrue(app is MainApplication)
        assertTrue(SoLoader.isInitialized())
        val packages = packagesOf((app as ReactApplication).reactNativeHost)
        assertEquals(
            listOf(MainReactPackage::class.java, SureMDMPackage::class.java, BatteryOptimizationPackage::class.java),
            packages.map { it.javaClass },
        )
        // The module's `name` is the one JavaScript uses to look it up.
        val modules = packages.last().createNativeModules(BridgeReactContext(app))
        assertEquals(listOf("BatteryOptimizationHelper"), modules.map { it.name })
    }

    @Test
    fun isIgnoringBatteryOptimizationsResolvesPowerManagersAnswer() {
        val module = module()
        val powerManager = shadowOf(base.getSystemService(PowerManager::class.java))

        // The shadow keeps answers per package, so this entry must match the app's package for the
        // module to see it.
        powerManager.setIgnoringBatteryOptimizations("com.vellero", false)
        assertEquals(listOf("resolve", false), call(module::isIgnoringBatteryOptimizations))
        powerManager.setIgnoringBatteryOptimizations("com.vellero", true)
        assertEquals(listOf("resolve", true), call(module::isIgnoringBatteryOptimizations))
    }

    @Test
    fun getPackageNameResolvesTheAppsPackage() {
        assertEquals(listOf("resolve", "com.vellero"), call(module()::getPackageName))
    }

    @Test
    fun requestOpensThePerAppScreenWhenItResolves() {
        val request = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:com.vellero"))
        val handler = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "RequestIgnoreBatteryOptimizations" }
        }
        // Registering a handler makes the per-app intent resolve, which selects the first branch.
        shadowOf(base.packageManager).addResolveInfoForIntent(request, handler)

        assertEquals(listOf("resolve", true), call(module()::requestBatteryOptimizationSettings))

        val started = shadowOf(base).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, started.action)
        assertEquals(Uri.parse("package:com.vellero"), started.data)
        // The flag is masked so that any other flags on the intent don't affect the check. The
        // module starts the screen from a non-Activity context, which Android requires NEW_TASK
        // for.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun requestFallsBackToGeneralSettingsWhenPerAppScreenDoesNotResolve() {
        // No handler is registered, so the per-app intent doesn't resolve and the general settings
        // screen is started instead.
        assertEquals(listOf("resolve", true), call(module()::requestBatteryOptimizationSettings))

        val started = shadowOf(base).nextStartedActivity
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, started.action)
        assertEquals(null, started.data)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun requestRejectsWhenNothingHandlesTheFallback() {
        // With activity checking on, starting an intent that nothing resolves throws. Here even
        // the fallback fails.
        shadowOf(base).checkActivities(true)

        val result = call(module()::requestBatteryOptimizationSettings)

        // Only the method and the error code are checked; any message or cause that follows is
        // ignored.
        assertEquals(listOf("reject", "BATTERY_SETTINGS_ERROR"), result.take(2))
        assertEquals(null, shadowOf(base).nextStartedActivity)
    }
}
