/*
 * Keeps the application context, or the given context if that lookup throws.
 */
package app.device

import android.content.Context

class ContextHolder(context: Context) {
    val context: Context = runCatching<Context> { context.applicationContext }
        .getOrDefault(context)
}
