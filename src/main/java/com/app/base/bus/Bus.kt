/*
 * Keeps one shared-flow event channel per string key, built on first request and cached in a
 * process-wide map. Callers fetch a channel through getBus or any alias, send with the suspending
 * post, and attach handlers with register or its aliases. Each handler runs as a collector
 * launched in the caller's coroutine scope. A channel can also observe a Lifecycle and drop its
 * map entry on destroy once nothing collects it.
 */
package com.app.base.bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

object Bus {
    /**
     * Shared by every caller; an entry stays until onDestroy removes it.
     */
    private val busMap = mutableMapOf<String, EventBus<*>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : Any> getBus(key: String): EventBus<T> {
        // The cast checks only the class and not T, so a key already created for one event type
        // comes back typed as whatever T this caller asks for.
        var eventBus = busMap[key] as? EventBus<T>
        if (eventBus == null) {
            eventBus = EventBus(key)
            busMap[key] = eventBus
        }
        return eventBus!!
    }

    @JvmName("getAnyBus")
    fun getBus(key: String): EventBus<Any> = getBus<Any>(key)

    fun <T : Any> with(key: String): EventBus<T> = getBus<T>(key)

    fun get(key: String): EventBus<Any> = getBus(key)

    fun channel(key: String): EventBus<Any> = getBus(key)

    class EventBus<T>(private val key: String) : LifecycleObserver {
        // With no replay and no extra buffer, an event posted while nobody collects is lost, and
        // post suspends until every active collector has taken it.
        private val _events = MutableSharedFlow<T>()
        val events: SharedFlow<T> = _events.asSharedFlow()
        private val list: ArrayList<Job> = ArrayList()
        suspend fun post(event: T) {
            _events.emit(event)
        }

        private fun collectEvents(owner: CoroutineScope, action: (event: T) -> Unit) {
            owner.launch {
                events.collect {
                    try {
                        action(it)
                    } catch (e: Exception) {
                        // The error text is built but not reported anywhere
                        "KEY:%s---ERROR:%s".format(key, e.toString())
                    }
                }
            }

        }

        // The collector runs until owner is cancelled. A debounce of 0 passes every event, while
        // 300 keeps only the last of a burst whose events are under 300 ms apart. An exception
        // from action is caught, so later events are still delivered.
        fun register(
            owner: CoroutineScope,
            debounceTimeoutMillis: Long = 0,
            action: suspend (event: T) -> Unit
        ) {
            val job = owner.launch {
                events.debounce(debounceTimeoutMillis)
                    .collect {
                        try {
                            action(it)
                        } catch (e: Exception) {
                            // The error text is built but not reported anywhere
                            "KEY:%s---ERROR:%s".format(key, e.toString())
                        }

                    }
            }
            list.add(job)
        }

        fun subscribe(owner: CoroutineScope, debounceTimeoutMillis: Long = 0, action: suspend (event: T) -> Unit) =
            register(owner, debounceTimeoutMillis, action)

        fun observe(owner: CoroutineScope, debounceTimeoutMillis: Long = 0, action: suspend (event: T) -> Unit) =
            register(owner, debounceTimeoutMillis, action)

        fun collectIn(owner: CoroutineScope, debounceTimeoutMillis: Long = 0, action: suspend (event: T) -> Unit) =
            register(owner, debounceTimeoutMillis, action)

        @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            // Removing the entry only when no collector remains keeps live subscribers on the
            // cached instance; a later getBus then builds a new one.
            if (_events.subscriptionCount.value <= 0) {
                busMap.remove(key)
            }
        }
    }

    private const val TAG = "BUS"
}
