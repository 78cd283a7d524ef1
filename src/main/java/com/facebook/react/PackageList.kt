package com.facebook.react

import com.facebook.react.shell.MainReactPackage

/**
 * The autolinked packages, as React Native's build would generate them. This app autolinks no
 * library, so only React Native's main package is listed.
 */
class PackageList(private val reactNativeHost: ReactNativeHost) {
    /**
     * Each read builds a new list, so appending to it changes no later read.
     */
    val packages: MutableList<ReactPackage>
        get() = mutableListOf(MainReactPackage())
}
