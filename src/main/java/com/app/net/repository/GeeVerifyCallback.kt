/*
 * Turns a (Boolean, String) callback into the result of a suspended coroutine. On success the data
 * string is converted with toMap and handed to the continuation. On failure the continuation
 * resumes with null instead.
 */
package com.app.net.repository

import com.app.net.api.sso.response.toMap
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GeeVerifyCallback(
    private val continuation: CancellableContinuation<HashMap<String, String>?>
) : (Boolean, String) -> Unit {

    override fun invoke(success: Boolean, data: String) {
        handleVerifyResult(success, data)
    }

    private fun handleVerifyResult(success: Boolean, data: String) {
        if (success) {
            continuation.resume(data.toMap())
        } else {
            // Null tells the awaiting caller that verification failed, and the data string is
            // ignored.
            continuation.resume(null)
        }
    }
}
