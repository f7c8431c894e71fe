/*
 * Per-user list delegate: the String? receiver picks the MMKV instance by ID on each access. The
 * list is stored as JSON under the given key or the property name.
 */
package com.app.base.utils.mmkv

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserMmkvList<T>(
    private val t: Class<T>,
    private val key: String? = null
) : ReadWriteProperty<String?, List<T>> {

    private fun getMmkv(mmkvId: String?): MMKV {
        return MMKVManager.getMMKVWithID(mmkvId)
    }

    override fun getValue(thisRef: String?, property: KProperty<*>): List<T> {
        val string = getMmkv(thisRef).getString(key ?: property.name, "")
        if (!string.isNullOrEmpty()) {
            try {
                return string.parseJsonList(t)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Missing, empty or unparsable data reads as an empty list. Writing an empty list removes
        // the key, so both cases read back the same.
        return emptyList()
    }

    override fun setValue(thisRef: String?, property: KProperty<*>, value: List<T>) {
        if (value.isEmpty()) {
            getMmkv(thisRef).remove(key ?: property.name)
        } else {
            MMKVManager.putValueTo(
                getMmkv(thisRef),
                key ?: property.name,
                MMKVManager.gson.toJson(value)
            )
        }
    }
}
