/*
 * Wraps a Compose snapshot-state map with a synchronized, ordered key set that records recency.
 * Calls to get, put and set move the touched key to the end of the set. Inserting a new key at
 * capacity first drops the set's first key from both structures.
 */
package com.app.socket.bean

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import java.util.Collections

// Snapshot-state map holding at most maxSize entries; the least recently accessed key is evicted first.
class SnapshotStateLimitedMap<K, V>(private val maxSize: Int = 40) {
    /**
     * The insertion-ordered set keeps keys in recency order, so its first element is the least
     * recently used.
     */
    private val accessOrder: MutableSet<K> = Collections.synchronizedSet(LinkedHashSet<K>())

    private val internalMap = mutableStateMapOf<K, V>()

    @Synchronized
    private fun removeOldest(): V? {
        if (accessOrder.isEmpty()) return null
        val oldestKey = accessOrder.first()
        accessOrder.remove(oldestKey)
        return internalMap.remove(oldestKey)
    }

    @Synchronized
    private fun updateAccessOrder(key: K) {
        // Removing before adding moves an existing key to the end, because a plain add would leave
        // it in its old position.
        accessOrder.run {
            remove(key)
            add(key)
        }
    }

    fun clear() {
        accessOrder.clear()
        internalMap.clear()
    }

    fun containsKey(key: K) = internalMap.containsKey(key)

    fun containsValue(value: V) = internalMap.containsValue(value)

    fun get(key: K): V? {
        val value = internalMap[key]
        return if (value != null) {
            updateAccessOrder(key)
            value
        } else null
    }

    fun getMap(): SnapshotStateMap<K, V> {
        return internalMap
    }

    val size: Int
        get() = internalMap.size

    fun isEmpty() = internalMap.isEmpty()

    fun put(key: K, value: V): V? {
        // Evicts only when full and the key is new: with maxSize 2 holding a and b, put(c) drops
        // whichever was touched less recently.
        return if (internalMap.size >= maxSize && !internalMap.containsKey(key)) {
            removeOldest()
            internalMap.put(key, value)
        } else {
            internalMap.put(key, value)
        }.also {
            updateAccessOrder(key)
        }
    }

    fun set(key: K, value: V) {
        if (internalMap.size >= maxSize && !internalMap.containsKey(key)) {
            removeOldest()
        }
        internalMap[key] = value
        updateAccessOrder(key)
    }
}
