/*
 * Drives the email verification step. commitEmailCode passes the Gee check, asks for an email code
 * and keeps the returned bizId and sessionKey. checkCode then sends those two values with the
 * typed code and routes the user by the reply status. Both calls show the loader and clear it
 * after handling the result. init must run first; until it does, controller is null and navigation
 * is skipped.
 */
package com.app.user.account.register.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.net.repository.SSORepository
import com.app.ui.LoadState
import com.app.ui.nav.UserScreen
import com.app.ui.toast.ToastUtils
import kotlinx.coroutines.launch

class CheckEmailVM : ViewModel() {
    /**
     * This is set only through init; while it is null, every navigation branch in checkCode does
     * nothing.
     */
    var controller: Nav3Controller? = null
        private set
    val state = CheckEmailUiState()
    /**
     * bizId and sessionKey stay empty until a send succeeds, so calling checkCode earlier sends
     * empty strings.
     */
    var bizId = ""
    var sessionKey = ""
    /**
     * Binds the screen's actions to this view model; choosing a phone code does nothing here.
     */
    val event = CheckEmailUiEvent(
        verifyEmailEvent = ::checkCode,
        sendCodeEvent = ::commitEmailCode,
        choosePhoneCodeEvent = {}
    )

    fun checkCode() {
        viewModelScope.launch {
            state.loadState.value = LoadState.Loading()
            val hashMap = hashMapOf<String, Any>(
                "bizId" to bizId,
                "sessionKey" to sessionKey,
                "code" to state.emailVerifyCode.value.text,
            )
            SSORepository.verifyCodeStep2(hashMap).onSuccess {
                when (it.status) {
                    "0" -> {//验证码核对成功，跳转到设置新密码界面
                        // Passes the first client code, or an empty string when the list is empty.
                        val code = if (it.clientCodes.isNotEmpty()) it.clientCodes[0] else ""
                        controller?.let { nav ->
                            UserScreen.navigateToSettingNewPwd(
                                nav,
                                sessionKey = it.sessionKey,
                                clientCodes = code
                            )
                        }
                    }

                    "4" -> controller?.let { nav ->
                        UserScreen.navigateToCheckAccount(
                            nav,
                            errTips = "false",
                            sessionKey = it.sessionKey
                        )
                    }

                    "5" -> controller?.let { nav ->
                        UserScreen.navigateToCheckPhone(
                            nav,
                            errTips = "false",
                            sessionKey = it.sessionKey
                        )
                    }

                    else -> ToastUtils.showErrToast(it.msg)
                }
            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }
            // This runs after either branch, so the loader clears even when the request fails.
            state.loadState.value = LoadState.Cancel
        }
    }

    fun commitEmailCode() {
        viewModelScope.launch {
            val hashMap = SSORepository.verifyGee()
            // A null result from the Gee check ends the send before loadState changes, so no
            // loader is shown.
            if (hashMap == null) return@launch
            state.loadState.value = LoadState.Loading()
            val body = hashMapOf<String, Any>(
                "channelType" to "EMAIL",
                "email" to state.emeilNum.value.text
            )
            body["geeValidateRequest"] = hashMap
            SSORepository.sendStepSendCode(body).onSuccess {
                if (it.status == 0) {
                    state.isEmailCountDown.value = true
                    // Starts the resend countdown at 60 seconds and stores the ids that checkCode
                    // needs.
                    state.countDownEmailSeconds.value = 60
                    bizId = it.bizId
                    sessionKey = it.sessionKey
                } else {
                    ToastUtils.showErrToast(it.msg)
                }
            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }
            state.loadState.value = LoadState.Cancel
        }
    }

    fun init(controller: Nav3Controller) {
        this.controller = controller
        viewModelScope.launch {
            SSORepository.initGee()
        }
    }
}
