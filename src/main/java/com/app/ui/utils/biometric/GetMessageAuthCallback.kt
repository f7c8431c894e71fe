/*
 * Completes a biometric prompt that unlocked a decrypting cipher. On success it reads the stored
 * message for key and passes the plaintext to onSucceeded. Failures, cancel and errors each go to
 * their own callback or a toast.
 */
package com.app.ui.utils.biometric

import androidx.biometric.BiometricPrompt
import com.app.ui.toast.ToastUtils

class GetMessageAuthCallback(
    private val key: String,
    private val onAuthenticationFailed: () -> Unit,
    private val onCanceled: () -> Unit,
    private val onSucceeded: (String) -> Unit
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        // When the result carries no cipher, no callback runs at all.
        result.cryptoObject?.cipher?.apply {
            val password = try {
                BiometricCipherHelper.decrypt(key,this)
            } catch (e: Exception) {
                onAuthenticationFailed.invoke()
                return
            }
            onSucceeded(password)
        }
    }
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        when (errorCode) {
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                onCanceled()
            }
            BiometricPrompt.ERROR_LOCKOUT -> {
                onAuthenticationFailed.invoke()
            }
            else -> {
                ToastUtils.showNormalToast(errString.toString())
            }
        }
    }
    override fun onAuthenticationFailed() {

    }
}
