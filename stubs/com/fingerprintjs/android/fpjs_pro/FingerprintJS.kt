// Stand-in for FingerprintJS Pro (com.fingerprint.android:pro, not served): no identification
// service is called; the visitor id is a stable id for this device, derived from ANDROID_ID (or a
// random UUID when there is none) and kept in the app's files dir.
package com.fingerprintjs.android.fpjs_pro

import android.content.Context
import android.provider.Settings
import java.io.File
import java.util.UUID

class FingerprintJS internal constructor(
    private val context: Context,
    val configuration: Configuration,
) {
    fun getVisitorId(
        timeoutMillis: Int,
        listener: (FingerprintJSProResponse) -> Unit,
    ) = getVisitorId(timeoutMillis, listener) { }

    fun getVisitorId(
        timeoutMillis: Int,
        listener: (FingerprintJSProResponse) -> Unit,
        errorListener: (Error) -> Unit,
    ) {
        Thread {
            val result = try {
                FingerprintJSProResponse(UUID.randomUUID().toString(), visitorId(context))
            } catch (e: Exception) {
                null
            }
            if (result != null) listener(result) else errorListener(UnknownError(description = "visitor id unavailable"))
        }.start()
    }

    companion object {
        private const val FILE_NAME = "fpjs_visitor_id"

        @Synchronized
        internal fun visitorId(context: Context): String {
            val file = File(context.filesDir, FILE_NAME)
            if (file.isFile) file.readText().trim().takeIf { it.isNotEmpty() }?.let { return it }
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            val id = if (androidId.isNullOrEmpty()) {
                UUID.randomUUID()
            } else {
                UUID.nameUUIDFromBytes((context.packageName + ":" + androidId).toByteArray())
            }.toString().replace("-", "").take(20)
            file.parentFile?.mkdirs()
            file.writeText(id)
            return id
        }
    }
}
