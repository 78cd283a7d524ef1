/*
 * React Native bridge module that gives JavaScript three promise-based calls: check whether the
 * app is exempt from battery optimizations, read its package name, and open a system screen where
 * the user can grant that exemption. Each call works from the shared reactContext and settles its
 * promise once, turning any exception into a rejection with a fixed error code and the exception
 * message.
 */
package com.vellero

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class BatteryOptimizationHelper(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript looks this module up by this name, so changing it breaks callers.
     */
    override fun getName() = "BatteryOptimizationHelper"

    @ReactMethod
    fun isIgnoringBatteryOptimizations(promise: Promise) {
        try {
            val powerManager = reactContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
            // If the service is missing or not a PowerManager, the as? cast gives null and the
            // promise resolves false instead of failing.
            val isIgnoring = powerManager?.isIgnoringBatteryOptimizations(reactContext.packageName) ?: false
            promise.resolve(isIgnoring)
        } catch (e: Exception) {
            promise.reject("BATTERY_OPTIMIZATION_ERROR", e.message)
        }
    }

    @ReactMethod
    fun getPackageName(promise: Promise) {
        try {
            promise.resolve(reactContext.packageName)
        } catch (e: Exception) {
            promise.reject("PACKAGE_NAME_ERROR", e.message)
        }
    }

    @ReactMethod
    fun requestBatteryOptimizationSettings(promise: Promise) {
        try {
            val packageName = reactContext.packageName
            
            // This should bring up the "Allow app to ignore battery optimizations?" dialog
            val intent = Intent().apply {
                action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                // The package URI makes the request apply to this app alone.
                data = Uri.parse("package:$packageName")
                // Required because the activity is started from an application context, not from
                // an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            
            // Launching only when some activity handles the request avoids an
            // ActivityNotFoundException on devices without that dialog.
            if (intent.resolveActivity(reactContext.packageManager) != null) {
                reactContext.startActivity(intent)
                promise.resolve(true)
            } else {
                // Fallback: Open general battery optimization settings
                val settingsIntent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                reactContext.startActivity(settingsIntent)
                promise.resolve(true)
            }
        } catch (e: Exception) {
            promise.reject("BATTERY_SETTINGS_ERROR", e.message)
        }
    }
}
