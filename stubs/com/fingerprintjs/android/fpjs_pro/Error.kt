// Stand-in for FingerprintJS Pro (com.fingerprint.android:pro, not served): the SDK's error types.
package com.fingerprintjs.android.fpjs_pro

sealed class Error(
    val requestId: String = UNKNOWN,
    val description: String? = null,
) {
    companion object {
        const val UNKNOWN = "n\\a"
    }
}

class ClientTimeout(requestId: String = UNKNOWN, description: String? = "Client timeout") : Error(requestId, description)

class UnknownError(requestId: String = UNKNOWN, description: String? = null) : Error(requestId, description)
