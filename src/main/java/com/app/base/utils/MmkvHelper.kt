/*
 * Wraps one MMKV instance, either the default store or one opened by id, with typed getters and
 * setters. Lists and objects are stored as JSON strings through a shared Gson instance. The
 * companion hands out helpers for the default, biometric and user stores, and the primitive
 * getters return the caller's default value when decoding throws.
 */
package com.app.base.utils

import android.text.TextUtils
import com.app.base.utils.mmkv.parseJsonList
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

@Deprecated("")
class MmkvHelper {

    /**
     * Set once by whichever constructor runs; the setter is private.
     */
    lateinit var mmkv: MMKV
        private set


    companion object {
        private var sGson = Gson()

        fun getGson(): Gson {
            return sGson
        }

        /**
         * Each read builds a new helper instead of returning a cached one.
         */
        val defaultHelper: MmkvHelper
            get() = createDefaultHelper()

        fun createDefaultHelper(): MmkvHelper {
            return MmkvHelper()
        }

        // 生物识别
        fun createBiometricHelper(): MmkvHelper {
            return MmkvHelper("biometric")
        }

        fun createUserHelper(): MmkvHelper {
            return MmkvHelper("user")
        }
    }

    constructor() {
        mmkv = MMKV.defaultMMKV()
    }

    constructor(mmkvWithID: String) {
        mmkv = MMKV.mmkvWithID(mmkvWithID)
    }

    fun putString(key: String?, value: String?) {
        mmkv.encode(key, value)
    }

    fun getString(key: String?, value: String): String {
        return try {
            mmkv.decodeString(key, value) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            value
        }
    }

    fun getInt(key: String?, value: Int): Int {
        return try {
            mmkv.decodeInt(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
            value
        }
    }

    fun putBoolean(key: String?, value: Boolean) {
        mmkv.encode(key, value)
    }

    /**
     * 增加putList
     * @param key String
     * @param value List<*>
     */
    fun putList(key: String, value: List<*>) {
        // An empty list removes the key instead of storing an empty array; getList then returns an
        // empty list for that key.
        if (value.isNotEmpty()) {
            val jsonString = getGson().toJson(value)
            mmkv.encode(key, jsonString)
        } else {
            mmkv.remove(key)
        }
    }

    fun <T> getList(key: String, clazz: Class<T>): List<T> {
        val json = mmkv.decodeString(key)
        // A missing value, empty JSON, or JSON that fails to parse all produce an empty list.
        if (!TextUtils.isEmpty(json)) {
            try {
                return json!!.parseJsonList(clazz)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return emptyList()
    }

    fun putObject(key: String?, value: Any?) {
        // Passing null deletes the key, so getObject later returns null for it.
        if (value != null) {
            val jsonString = getGson().toJson(value)
            mmkv.encode(key, jsonString)
        } else {
            mmkv.remove(key)
        }
    }

    /**
     * Returns null for a missing, empty or unparsable value; callers must cast the result to the
     * class they passed in.
     */
    fun getObject(key: String?, t: Class<*>): Any? {
        val json = mmkv.decodeString(key)
        if (!TextUtils.isEmpty(json)) {
            try {
                return getGson().fromJson(json, t)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    fun getBoolean(key: String?, value: Boolean): Boolean {
        return try {
            mmkv.decodeBool(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
            value
        }
    }

    fun getLong(key: String?, value: Long): Long {
        return try {
            mmkv.decodeLong(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
            value
        }
    }

    fun putLong(key: String?, value: Long) {
        mmkv.encode(key, value)
    }
}
