/*
 * Runs biometric and password verification and writes the results into one shared
 * BiometricVerifyUiState. A biometric prompt is shown only when the device reports
 * BIOMETRIC_SUCCESS. A passed prompt either turns on biometric login locally or starts the
 * fingerprint server check. serverVerify runs in viewModelScope and turns the server status into a
 * callback or a dialog.
 */
package com.app.ui.ui.vm

import androidx.biometric.BiometricManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.main.LocalApplication
import com.app.base.utils.AppActivityManager
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.repository.SSORepository
import com.app.ui.LoadState
import com.app.ui.toast.ToastUtils
import com.app.ui.utils.biometric.BiometricUtils

import kotlinx.coroutines.launch

class BiometricVerifyVM : ViewModel() {
    val uiState = BiometricVerifyUiState()

    private fun notifyDenied(callBack: (Boolean) -> Unit) {
        callBack(false)
    }

    /**
     * A passed prompt is not the final answer: the result still goes to the server through the
     * fingerprint endpoint, so callBack fires only after that reply.
     */
    private fun onBiometricSuccess(callBack: (Boolean) -> Unit) {
        serverVerify(true, callBack)
    }

    private fun doNothing() {

    }

    /**
     * Saves the flag for the current user and copies it into UI state, so the screen updates
     * without reading storage again.
     */
    private fun enableBiometricLogin() {
        MMKVHelper.setEnabledBiometricAuth(MMKVHelper.currentUserId, true)
        uiState.isActiveBiometricAuth.value = true
    }

    //region  权限验证
    fun authenticateBiometric(callBack: (Boolean) -> Unit) {
        // When the device cannot authenticate, no prompt is shown and callBack is never invoked.
        if (BiometricUtils.canAuthenticate(LocalApplication.application) == BiometricManager.BIOMETRIC_SUCCESS) {
            BiometricUtils.authenticate(
                activity = AppActivityManager.mainActivity,
                onCompletion = { notifyDenied(callBack) },
                onSuccess = { onBiometricSuccess(callBack) })
        }
    }

    fun resetState() {
        uiState.isShowNotFoundBiometricDialog.value = false
        // True only when the hardware check passes and the current user has enabled the feature.
        // For example, an enrolled device whose stored flag is false gives false.
        uiState.isActiveBiometricAuth.value =
            (BiometricUtils.canAuthenticate(LocalApplication.application) == BiometricManager.BIOMETRIC_SUCCESS) && MMKVHelper.getEnabledBiometricAuth2(
                MMKVHelper.currentUserId
            )
        uiState.password.value = TextFieldValue("")
    }

    fun startBiometricVerify() {
        if (BiometricUtils.canAuthenticate(LocalApplication.application) == BiometricManager.BIOMETRIC_SUCCESS) {
            BiometricUtils.authenticate(
                activity = AppActivityManager.mainActivity,
                onCompletion = { doNothing() },
                onSuccess = { enableBiometricLogin() }
            )
        } else {
            uiState.isShowNotFoundBiometricDialog.value = true
        }
    }

    //endregion

    //region  服务器网络验证
    fun serverVerify(hasPreVerify: Boolean = false, callBack: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Loading is set before the repository call and set back to Cancel only after the
            // result handlers, so the indicator covers the whole request.
            uiState.loadState.value = LoadState.Loading()

            (if (hasPreVerify)
                SSORepository.verifyUserByFingerprint()
            else
                SSORepository.verifyUser(uiState.password.value.text)

            ).onSuccess {
                // status 0 passes; 2 shows the no-match dialog; 3 and 4 show the contact dialog
                when (it.status) {
                    // Statuses other than 0, 2, 3 and 4 match no branch, so neither callBack nor
                    // any dialog is triggered.
                    0 -> {
                        callBack(true)
                    }

                    2 -> {
                        uiState.errorContent.value = it.msg
                        uiState.isShowNoMatchDialog.value = true
                    }

                    3, 4 -> {
                        uiState.errorContent.value = it.msg
                        uiState.isShowContactDialog.value = true
                    }
                }

            }.

            onFailure {
                // On a repository failure, the error message is shown as a toast and the caller is
                // told that verification failed.
                ToastUtils.showNormalToast(it.message)
                callBack(false)
            }
            uiState.loadState.value = LoadState.Cancel
        }
    }
    //endregion
}
