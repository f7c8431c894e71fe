/*
 * Property delegate for a single primitive or String value, stored under the given key or else the
 * property name. The MMKV instance is picked by an ID lambda, and all access goes through
 * MMKVManager.
 */
package com.app.base.utils.mmkv

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class MmkvData<T>(
    private val defaultValue: T /**默认值*/,
    private val key: String? = null,
    private val mmkvWithID: () -> String? = { null } /**MMKV实例ID*/
) : ReadWriteProperty<Any?, T> {

    // The ID lambda runs once, on first access, so later changes to its result are not seen.
    val mmkv: MMKV by lazy { MMKVManager.getMMKVWithID(mmkvWithID()) }


    // 兼容参数设置
    constructor(
        defaultValue: T,
        key: String? = null,
        mmkvWithID: String?
    ) : this(defaultValue, key, { mmkvWithID })


    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return MMKVManager.getValueFrom(mmkv, key ?: property.name, defaultValue) as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        MMKVManager.putValueTo(mmkv, key ?: property.name, value)
    }
}
