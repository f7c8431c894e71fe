// Stand-in for Tencent MMKV (com.tencent:mmkv), whose core is Android-only native code: a small
// key-value store, one file per MMKV id under <filesDir>/mmkv, written on every change.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class MMKV private constructor(private val file: File) {

    private val values: HashMap<String, Any> = load(file)

    fun encode(key: String?, value: String?): Boolean = put(key, value)
    fun encode(key: String?, value: Int): Boolean = put(key, value)
    fun encode(key: String?, value: Long): Boolean = put(key, value)
    fun encode(key: String?, value: Boolean): Boolean = put(key, value)
    fun encode(key: String?, value: Float): Boolean = put(key, value)
    fun encode(key: String?, value: Double): Boolean = put(key, value)
    fun encode(key: String?, value: ByteArray?): Boolean = put(key, value)
    fun encode(key: String?, value: Set<String>?): Boolean = put(key, value?.let { HashSet(it) })

    fun decodeString(key: String?): String? = decodeString(key, null)
    fun decodeString(key: String?, defaultValue: String?): String? = get(key) as? String ?: defaultValue
    fun decodeInt(key: String?, defaultValue: Int = 0): Int = (get(key) as? Number)?.toInt() ?: defaultValue
    fun decodeLong(key: String?, defaultValue: Long = 0L): Long = (get(key) as? Number)?.toLong() ?: defaultValue
    fun decodeBool(key: String?, defaultValue: Boolean = false): Boolean = get(key) as? Boolean ?: defaultValue
    fun decodeFloat(key: String?, defaultValue: Float = 0f): Float = (get(key) as? Number)?.toFloat() ?: defaultValue
    fun decodeDouble(key: String?, defaultValue: Double = 0.0): Double = (get(key) as? Number)?.toDouble() ?: defaultValue
    fun decodeBytes(key: String?, defaultValue: ByteArray? = null): ByteArray? = get(key) as? ByteArray ?: defaultValue

    @Suppress("UNCHECKED_CAST")
    fun decodeStringSet(key: String?, defaultValue: Set<String>? = null): Set<String>? =
        get(key) as? Set<String> ?: defaultValue

    fun getString(key: String?, defValue: String?): String? = decodeString(key, defValue)
    fun getInt(key: String?, defValue: Int): Int = decodeInt(key, defValue)
    fun getLong(key: String?, defValue: Long): Long = decodeLong(key, defValue)
    fun getFloat(key: String?, defValue: Float): Float = decodeFloat(key, defValue)
    fun getBoolean(key: String?, defValue: Boolean): Boolean = decodeBool(key, defValue)

    fun putString(key: String?, value: String?): MMKV = apply { encode(key, value) }
    fun putInt(key: String?, value: Int): MMKV = apply { encode(key, value) }
    fun putLong(key: String?, value: Long): MMKV = apply { encode(key, value) }
    fun putFloat(key: String?, value: Float): MMKV = apply { encode(key, value) }
    fun putBoolean(key: String?, value: Boolean): MMKV = apply { encode(key, value) }

    fun remove(key: String?): MMKV = apply { removeValueForKey(key) }

    fun removeValueForKey(key: String?) {
        synchronized(values) {
            if (values.remove(key ?: return) != null) save()
        }
    }

    fun clearAll() {
        synchronized(values) {
            values.clear()
            save()
        }
    }

    fun containsKey(key: String?): Boolean = synchronized(values) { values.containsKey(key) }

    fun allKeys(): Array<String>? = synchronized(values) { values.keys.toTypedArray() }

    private fun get(key: String?): Any? = synchronized(values) { values[key ?: return null] }

    /** A null value removes the key, as MMKV does for a null String/bytes/set. */
    private fun put(key: String?, value: Any?): Boolean {
        if (key.isNullOrEmpty()) return false
        synchronized(values) {
            if (value == null) values.remove(key) else values[key] = value
            save()
        }
        return true
    }

    private fun save() {
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        ObjectOutputStream(tmp.outputStream().buffered()).use { it.writeObject(HashMap(values)) }
        if (!tmp.renameTo(file)) {
            tmp.copyTo(file, overwrite = true)
            tmp.delete()
        }
    }

    companion object {
        private const val DEFAULT_ID = "mmkv.default"
        private var rootDir: File? = null
        private val instances = HashMap<String, MMKV>()

        @JvmStatic
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv")
            dir.mkdirs()
            synchronized(instances) {
                if (rootDir != dir) instances.clear()
                rootDir = dir
            }
            return dir.absolutePath
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID(DEFAULT_ID)

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV {
            val dir = rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            synchronized(instances) {
                return instances.getOrPut(mmapID) { MMKV(File(dir, mmapID)) }
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun load(file: File): HashMap<String, Any> {
            if (!file.isFile) return HashMap()
            return try {
                ObjectInputStream(file.inputStream().buffered()).use { it.readObject() as HashMap<String, Any> }
            } catch (e: Exception) {
                HashMap()
            }
        }
    }
}
