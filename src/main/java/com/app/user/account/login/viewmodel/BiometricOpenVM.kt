/*
 * Backs the prompt that offers to turn on biometric login for the current user.
 * authenticateBiometric runs a prompt on the main activity and, on success, records biometric
 * login as enabled before reporting true. skipBiometricOpen records instead that the reminder
 * should not be shown again.
 */
package com.app.user.account.login.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.app.base.utils.AppActivityManager
import com.app.base.utils.mmkv.MMKVHelper
import com.app.ui.utils.biometric.BiometricUtils

class BiometricOpenVM : ViewModel() {

    private var isShowDialog: MutableState<Boolean> = mutableStateOf(false)

    /**
     * 生物认证
     */
    fun authenticateBiometric(callBack: (Boolean) -> Unit) {
        val activity: FragmentActivity = AppActivityManager.mainActivity
        // callBack runs only from the two handlers passed here: false when enrolment is not
        // supported, true on success.
        BiometricUtils.authenticate(
            activity = activity,
            onEnrollNotSupported = {
                callBack.invoke(false)
            },
            onAuthenticationSucceeded = {
                MMKVHelper.setEnabledBiometricAuth(MMKVHelper.currentUserId, true)
                callBack.invoke(true)
            }
        )
    }

    /**
     * 跳过生物认证显示
     */
    fun skipBiometricOpen(callBack: () -> Unit) {
        MMKVHelper.setNotReminderOpenBiometricAuth(MMKVHelper.currentUserId, true)
        callBack.invoke()
    }
}
