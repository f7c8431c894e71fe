/*
 * Wraps the AndroidX biometric API, restricted to strong biometrics. It reports whether the device
 * can authenticate and runs a plain identity check that reports success or failure through
 * lambdas. authenticate checks availability before it shows the prompt, and createPromptInfo
 * builds the dialog used here and by the cipher-based callbacks.
 */
package com.app.ui.utils.biometric

import android.annotation.SuppressLint
import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.app.base.utils.kt.getAppString

object BiometricUtils {
    private const val KEY_BIOMETRIC_ERR_NUMBER = "KEY_BIOMETRIC_ERR_NUMBER"
    const val errNumber = 3

    // 检查设备是否支持指纹或面部识别
    @SuppressLint("WrongConstant")
    fun getBiometricStatus(context: Context):Int {
        // Maps the platform result to local codes: 0 ready, 1 no hardware, 2 hardware unavailable,
        // 3 nothing enrolled, and -1 for any other status, such as a needed security update.
        return when (BiometricManager.from(context).canAuthenticate(Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> 0
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> 2
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> 3
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> 1
            else -> {-1}

        }
    }

    fun canAuthenticate(context: Context): Int =
        BiometricManager.from(context).canAuthenticate(Authenticators.BIOMETRIC_STRONG)

    /**
     * The last two defaults point to the first two. A caller passing only onCompletion and
     * onSuccess gets onCompletion both when biometrics are unavailable and when the prompt ends in
     * an error.
     */
    fun authenticate(
        activity: FragmentActivity,
        onCompletion: () -> Unit = {},
        onSuccess: () -> Unit = {},
        onEnrollNotSupported: () -> Unit = onCompletion,
        onAuthenticationSucceeded: () -> Unit = onSuccess,
    ) {
        // Returns before any prompt appears, so the not-supported callback also covers missing
        // hardware and no enrolment.
        if (canAuthenticate(activity) != BiometricManager.BIOMETRIC_SUCCESS) return onEnrollNotSupported()
        // The same lambda becomes onFail, so cancelling or a lockout is reported just like an
        // unsupported device.
        localVerifyBiometricAuth(activity, onFail = onEnrollNotSupported, onSuccess = onAuthenticationSucceeded)
    }

    /**
     * AndroidX requires negative button text whenever device credentials are not among the allowed
     * authenticators, as here.
     */
    fun createPromptInfo(title: String, subtitle: String,cancel: String): BiometricPrompt.PromptInfo {
        return BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setSubtitle(subtitle)
            .setAllowedAuthenticators(
                Authenticators.BIOMETRIC_STRONG
            )
            .setNegativeButtonText(cancel)
            .build()
    }

    /**
     * 本地验证识别
    * */
    fun localVerifyBiometricAuth(fragmentActivity: FragmentActivity,title: String = getAppString(com.app.base.R.string.biometric_identity_authentication),subtitle: String = getAppString(com.app.base.R.string.biometric_identity_authentication_finish),cancel: String = getAppString(com.app.base.R.string.common_cancel),onFail:()->Unit = {},onSuccess:()->Unit = {}){
        val promptInfo = createPromptInfo(title, subtitle,cancel)
        // Callbacks run on the main thread, so the lambdas can touch the UI directly.
        val prompt = BiometricPrompt(fragmentActivity, ContextCompat.getMainExecutor(fragmentActivity),object : BiometricPrompt.AuthenticationCallback() {

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onSuccess()
            }

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                onFail()
            }

            // A rejected attempt leaves the prompt open for a retry, so nothing is reported.
            override fun onAuthenticationFailed() {
            }
        })
        // No CryptoObject is passed, so this only confirms the user and unlocks no key.
        prompt.authenticate(promptInfo)
    }
}
