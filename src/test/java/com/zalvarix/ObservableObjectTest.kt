/*
 * Verifies that ObservableObject's shared instance notifies every registered observer on each
 * updateValue call, including a null value, passing itself and the value.
 */
package com.zalvarix

import java.util.Observable
import java.util.Observer
import org.junit.Assert.assertEquals
import org.junit.Test

class ObservableObjectTest {
    @Test
    fun updateValueHandsEveryObserverTheInstanceAndDataOnEachCall() {
        val first = mutableListOf<Pair<Observable, Any?>>()
        val second = mutableListOf<Pair<Observable, Any?>>()
        val observers = listOf(Observer { o, arg -> first.add(o to arg) }, Observer { o, arg -> second.add(o to arg) })
        observers.forEach(ObservableObject.instance::addObserver)
        try {
            ObservableObject.instance.updateValue("scan")
            ObservableObject.instance.updateValue(null)
        } finally {
            // The instance is shared, so the observers are removed even if an update throws. That
            // keeps them from leaking into other tests.
            observers.forEach(ObservableObject.instance::deleteObserver)
        }
        val expected = listOf(ObservableObject.instance to "scan", ObservableObject.instance to null)
        // Each observer has its own list, so the test doesn't depend on the order in which
        // observers are notified.
        assertEquals(expected, first)
        assertEquals(expected, second)
    }
}
