/*
 * Keeps at most one captcha client in a single shared field, built from the application context.
 * Each verifyCaptcha call uses the client from the last successful initCaptcha until
 * destroyCaptcha clears it.
 */
package com.app.base.utils

import com.app.main.LocalApplication
import com.geetest.captcha.GTCaptcha4Client

/**
 * Geetest captcha: initCaptcha fetches the captcha id and sets up the client, verifyCaptcha runs the
 * check and hands (success, result JSON) to the callback, destroyCaptcha drops the client.
 */
object GeeUtils {
    private var client: GTCaptcha4Client? = null

    suspend fun initCaptcha(requestCaptchaId: suspend () -> String?, onFail: () -> Unit) {
        val captchaId = try {
            requestCaptchaId()
        } catch (e: Exception) {
            null
        }
        // A request that throws and an id that is null or empty both end here, before
        // destroyCaptcha, so a client from an earlier init stays in use.
        if (captchaId.isNullOrEmpty()) {
            onFail()
            return
        }
        // The old client is destroyed before its replacement is stored.
        destroyCaptcha()
        client = GTCaptcha4Client.getClient(LocalApplication.current).init(captchaId)
    }

    // Without a successful initCaptcha the check fails at once.
    fun verifyCaptcha(callback: (Boolean, String) -> Unit) {
        val captcha = client ?: return callback(false, "")
        captcha.addOnSuccessListener { success, response -> callback(success, response) }
            .addOnFailureListener { error -> callback(false, error) }
            .verifyWithCaptcha()
    }

    fun destroyCaptcha() {
        client?.destroy()
        client = null
    }
}
