/*
 * Completes a biometric prompt that unlocked an encrypting cipher. It stores message under key and
 * then calls onSuccess, while cancel and error codes go to onCanceled or a toast.
 */
package com.app.ui.utils.biometric

import androidx.biometric.BiometricPrompt
import com.app.ui.toast.ToastUtils

class SetMessageAuthCallback(
    private val key: String,
    private val message: String,
    private val onCanceled: () -> Unit,
    private val onSuccess: () -> Unit
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // With no cipher in the result nothing is stored and onSuccess is skipped.
        result.cryptoObject?.cipher?.apply {
            BiometricCipherHelper.encrypt(key, message, this)
            onSuccess()
        }
    }
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            onCanceled()
        } else {
            ToastUtils.showNormalToast(errString.toString())
        }
    }
    override fun onAuthenticationFailed() {

    }
}
