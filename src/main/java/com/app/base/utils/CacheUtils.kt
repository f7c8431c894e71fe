/*
 * Reports and clears the internal and external caches together, skipping the external one when the
 * context has none. Sizes are summed recursively and then formatted for display.
 */
package com.app.base.utils

import android.content.Context
import android.text.format.Formatter
import java.io.File

// The app's cache: its internal and external cache directories.
object CacheUtils {

    fun getCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { sizeOf(it) }
        return Formatter.formatFileSize(context, size)
    }

    fun clearCache(context: Context) {
        // Only the contents are deleted; the cache directories themselves stay.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /**
     * A directory whose listFiles gives null counts as 0 bytes.
     */
    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}
