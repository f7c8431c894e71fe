/*
 * Property delegate that persists a string-to-string HashMap as JSON, keyed by the given key or
 * the property name. The data lives in an MMKV instance chosen by ID.
 */
package com.app.base.utils.mmkv

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MmkvMap(
    private val mmkvWithID: String? = null/**MMKV实例ID*/,
    private val key: String? = null /**要保存到mmKey*/
) : ReadWriteProperty<Any?, HashMap<String, String>> {

    private val mmkv: MMKV by lazy { MMKVManager.getMMKVWithID(mmkvWithID) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): HashMap<String, String> {
        val string = mmkv.getString(key ?: property.name, "")
        if (string?.isNotEmpty() == true) {
            try {
                // The TypeToken subclass keeps the HashMap<String, String> generic type, which a
                // plain class literal would lose at runtime.
                val dataType = object : TypeToken<HashMap<String, String>>() {}.type
                return Gson().fromJson(string, dataType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Absent, empty or unparsable data yields a new empty map. Writing an empty map back
        // removes the key, so both cases read the same.
        return hashMapOf()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: HashMap<String, String>) {
        if (value.isEmpty()) {
            mmkv.remove(key ?: property.name)
        } else {
            MMKVManager.putValueTo(mmkv, key ?: property.name, MMKVManager.gson.toJson(value))
        }
    }
}
