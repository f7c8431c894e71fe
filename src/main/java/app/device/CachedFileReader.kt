/*
 * Reads a file from the cache directory as text. It returns a failure holding
 * FileNotFoundException when the file is absent, and a null cacheDir throws.
 */
package app.device

import java.io.File
import java.io.FileNotFoundException

class CachedFileReader(
    private val directory: CacheDirectory,
    private val fileName: String,
) : () -> Outcome<Throwable, String> {
    override fun invoke(): Outcome<Throwable, String> {
        return File(directory.cacheDir!! + "/" + fileName).apply {
            if (!exists()) return Failure(FileNotFoundException())
        }.let { Success(it.readText()) }
    }
}
