/*
 * Property delegate that stores a list as one JSON string under the given key or the property
 * name. It reads the string back through parseJsonList with element class t.
 */
package com.app.base.utils.mmkv

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MmkvList<T>(
    private val t: Class<T>,
    private val mmkvWithID: String? = null/**MMKV实例ID*/,
    private val key: String? = null /**要保存到mmKey*/
) : ReadWriteProperty<Any?, List<T>> {

    private val mmkv: MMKV by lazy { MMKVManager.getMMKVWithID(mmkvWithID) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): List<T> {
        val string = mmkv.getString(key ?: property.name, "")
        if (!string.isNullOrEmpty()) {
            try {
                return string.parseJsonList(t)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A missing key, an empty string or unparsable JSON all read as an empty list; the
        // exception is only printed.
        return emptyList()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<T>) {
        if (value.isEmpty()) {
            // Removing the key instead of writing "[]" keeps an empty list and an absent list
            // equivalent for getValue.
            mmkv.remove(key ?: property.name)
        } else {
            MMKVManager.putValueTo(mmkv, key ?: property.name, MMKVManager.gson.toJson(value))
        }
    }
}
