/*
 * Per-user variant of MmkvData, bound to String? receivers. The receiver is used as the MMKV
 * instance ID on every get and set, so one declaration serves many users.
 */
package com.app.base.utils.mmkv

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * @desc 用户数据
 *
 */
class UserMmkvData<T>(
    private val defaultValue: T /**缺省*/,
    private val key: String? = null /**KEY*/
) : ReadWriteProperty<String?, T> {

    /**
     * Null or empty IDs fall back to the default instance.
     */
    fun getMmkv(mmkvId: String?): MMKV {
        return MMKVManager.getMMKVWithID(mmkvId)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: String?, property: KProperty<*>): T {
        return MMKVManager.getValueFrom(
            getMmkv(thisRef),
            key ?: property.name,
            defaultValue
        ) as T
    }

    override fun setValue(thisRef: String?, property: KProperty<*>, value: T) {
        return MMKVManager.putValueTo(getMmkv(thisRef), key ?: property.name, value)
    }
}
