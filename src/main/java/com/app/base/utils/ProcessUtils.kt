/*
 * Returns the current process name. On API 28 and above it prefers Application.getProcessName, and
 * otherwise reads /proc/self/cmdline. It yields null when neither gives a name.
 */
package com.app.base.utils

import android.app.Application
import android.os.Build
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessUtils {

    fun getProcessName(): String? {
        if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()?.let { return it }
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/self/cmdline"))
            val name = reader.readLine()
            if (!name.isNullOrEmpty()) {
                // cmdline ends in NUL bytes, and trimming every char up to space removes them.
                return name.trim { it <= ' ' }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

}
