/*
 * Property delegate that stores one object of class t as a JSON string. It decodes that string
 * with the shared MMKVManager.gson on each read.
 */
package com.app.base.utils.mmkv

import android.text.TextUtils
import com.app.base.utils.MmkvHelper
import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MmkvObject<T>(
    private val t: Class<T>,
    private val mmkvWithID: String? = null /**MMKV实例ID*/,
    private val key: String? = null  /**要保存到mmKey*/
) : ReadWriteProperty<Any?, T?> {

    private val mmkv: MMKV by lazy { MMKVManager.getMMKVWithID(mmkvWithID) }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        val string = mmkv.getString(key ?: property.name, "")
        if (!TextUtils.isEmpty(string)) {
            try {
                return MMKVManager.gson.fromJson(string, t)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reads return null when the key is missing, the string is empty or decoding throws; the
        // exception is only printed.
        return null
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        MMKVManager.putValueTo(mmkv, key ?: property.name, MMKVManager.gson.toJson(value))
    }
}
