// Stand-in for FingerprintJS Pro (com.fingerprint.android:pro, not served): an identification result.
package com.fingerprintjs.android.fpjs_pro

class FingerprintJSProResponse(
    val requestId: String,
    val visitorId: String,
)
