/*
 * Broadcasts string events synchronously on the caller's thread to every registered observer, in
 * the order they were registered.
 */
package expo.modules.mumsnetadmanager

import java.util.concurrent.CopyOnWriteArrayList

object EventManager {
    interface Observer {
        fun onEvent(event: String)
    }

    /**
     * A copy-on-write list lets an observer unregister during notification without disturbing the
     * loop.
     */
    private val observers = CopyOnWriteArrayList<Observer>()

    fun registerObserver(observer: Observer) {
        observers.add(observer)
    }

    fun unregisterObserver(observer: Observer) {
        observers.remove(observer)
    }

    fun notifyObservers(event: String) {
        observers.forEach { it.onEvent(event) }
    }
}
