/*
 * Single shared Observable that pushes each updateValue argument to every registered observer.
 */
package com.zalvarix

import java.util.Observable

class ObservableObject private constructor() : Observable() {
    companion object {
        val instance = ObservableObject()
    }

    fun updateValue(data: Any?) {
        synchronized(this) {
            // Without setChanged, notifyObservers sends nothing.
            setChanged()
            notifyObservers(data)
        }
    }
}
