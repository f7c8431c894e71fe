// Stand-in for FingerprintJS Pro (com.fingerprint.android:pro, not served): builds the client.
package com.fingerprintjs.android.fpjs_pro

import android.content.Context

class FingerprintJSFactory(private val applicationContext: Context) {
    fun createInstance(configuration: Configuration): FingerprintJS =
        FingerprintJS(applicationContext.applicationContext ?: applicationContext, configuration)
}
