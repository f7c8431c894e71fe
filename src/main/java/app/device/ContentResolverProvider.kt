/*
 * Returns the content resolver of the held context each time it is invoked.
 */
package app.device

import android.content.ContentResolver
import android.content.Context

class ContentResolverProvider(private val context: Context) : () -> ContentResolver {
    override fun invoke(): ContentResolver = context.contentResolver
}
