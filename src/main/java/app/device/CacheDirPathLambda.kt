/*
 * Returns the absolute path of the context's cache directory and ignores the scope argument.
 */
package app.device

import android.content.Context

class CacheDirPathLambda(private val context: Context) : (LocationScope) -> String {
    override fun invoke(scope: LocationScope): String = context.cacheDir.absolutePath
}
