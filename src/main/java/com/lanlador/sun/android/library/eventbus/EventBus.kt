package com.lanlador.sun.android.library.eventbus

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 *  Main-thread dispatcher
 */
val UI: CoroutineDispatcher = Dispatchers.Main

/**
 * One action per key (registering a key again replaces it). A posted event reaches every action
 * whose type it is an instance of, run on that action's dispatcher.
 */
object EventBus {

    private class Subscriber(val scope: CoroutineScope, val type: Class<*>, val action: (Any) -> Unit)

    private val subscribers = mutableMapOf<String, Subscriber>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> register(key: String, dispatcher: CoroutineDispatcher, type: Class<T>, action: (T) -> Unit) {
        subscribers.remove(key)?.scope?.cancel()
        subscribers[key] = Subscriber(CoroutineScope(SupervisorJob() + dispatcher), type, action as (Any) -> Unit)
    }

    /**
     * Also drops deliveries to this key that were posted but have not run yet.
     */
    @Synchronized
    fun unregister(key: String) {
        subscribers.remove(key)?.scope?.cancel()
    }

    @Synchronized
    fun post(event: Any) {
        subscribers.values.filter { it.type.isInstance(event) }.forEach { subscriber ->
            subscriber.scope.launch { subscriber.action(event) }
        }
    }
}
