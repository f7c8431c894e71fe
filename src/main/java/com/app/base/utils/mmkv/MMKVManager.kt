/*
 * Keeps one lazily created default MMKV instance and one shared Gson, resolves other instances by
 * ID, and maps typed reads and writes onto MMKV calls. The property delegates in this package get
 * their instance through getMMKVWithID and route values through getValueFrom and putValueTo. They
 * store lists, maps and objects as JSON strings.
 */
package com.app.base.utils.mmkv

import com.google.gson.Gson
import com.tencent.mmkv.MMKV

// 工具类实现
object MMKVManager {
    const val KEY_BIOMETRIC = "biometric"
    const val KEY_USER = "user"

    // 提供默认的GSON实例，使用懒加载
    val gson: Gson by lazy { createGson() }

    // 提供默认的MMKV实例，使用懒加载
    val defaultMMKV: MMKV by lazy {
        createDefaultMMKV()
    }

    // 创建默认的MMKV实例
    fun getDefaultMMKVInstance(): MMKV = defaultMMKV

    fun createDefaultMMKV(): MMKV {
        return MMKV.defaultMMKV()
    }

    // 创建GSON实例
    fun createGson(): Gson {
        return Gson()
    }

    // 使用MMKV实例获取值
    fun getValueFrom(mmkv: MMKV, key: String, defaultValue: Any?): Any? {
        with(mmkv) {
            // The branch follows the runtime type of the default, so a default of 0 reads with
            // getInt and 0L reads with getLong. A null default, or any other type, throws.
            return when (defaultValue) {
                is Int -> getInt(key, defaultValue)
                is Long -> getLong(key, defaultValue)
                is Float -> getFloat(key, defaultValue)
                is Boolean -> getBoolean(key, defaultValue)
                is String -> getString(key, defaultValue)
                is Double -> decodeDouble(key, defaultValue)
                else -> throw IllegalArgumentException("Unsupported type")
            }
        }
    }

    // 使用MMKV实例设置值
    fun putValueTo(mmkv: MMKV, key: String, value: Any?) {
        with(mmkv) {
            when (value) {
                // Writing null deletes the key, so a later read returns the caller's default.
                null -> remove(key)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                is Double -> encode(key, value)
                else -> throw IllegalArgumentException("Unsupported type")
            }
        }
    }

    // 获取默认的MMKV实例
    fun getMMKV(): MMKV {
        return defaultMMKV
    }

    fun getMMKVWithID(mmkvWithID: String?): MMKV {
        return if (!mmkvWithID.isNullOrEmpty()) {
            MMKV.mmkvWithID(mmkvWithID)
        } else defaultMMKV
    }
}

internal fun <T> String.parseJsonList(clazz: Class<T>): List<T> {
    val gson = Gson()
    // ParameterizedTypeImpl describes List<clazz>, so Gson builds elements of clazz rather than
    // untyped maps.
    return gson.fromJson(this, ParameterizedTypeImpl(clazz))
}
