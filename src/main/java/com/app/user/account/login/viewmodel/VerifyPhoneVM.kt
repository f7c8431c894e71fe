/*
 * Runs phone verification for a login flow in two steps: requesting an SMS code, then checking the
 * entered code. init must come first, because it stores the controller and register key that both
 * requests read, and it starts SSORepository.initGee. requestSmsCode passes verifyGee data to
 * sendCode and gives the response to smsCodeManager along with smsCodeState. verifyPhone reads
 * bizId from that same smsCodeState. Both requests set the shared loadState to Loading and then to
 * Cancel.
 */
package com.app.user.account.login.viewmodel

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.net.repository.SSORepository
import com.app.ui.LoadState
import com.app.ui.toast.ToastUtils
import com.app.user.account.login.bean.SmsCodeManager
import com.app.user.account.login.state.SmsCodeUiState
import com.app.user.account.login.utils.LoginUtils
import kotlinx.coroutines.launch

class VerifyPhoneVM : ViewModel() {
    /**
     * Stays null until init is called. It is passed to LoginUtils.handleLoginSuccess when
     * verification succeeds.
     */
    var controller: Nav3Controller? = null
        private set

    private val smsCodeState = SmsCodeUiState()
    val smsCodeManager = SmsCodeManager()

    private val state = VerifyPhoneUiState()
    /**
     * Maps UI actions to methods. A chosen dial code replaces the phoneCode field text.
     */
    private val event = VerifyPhoneEvent(
        sendSmsEvent = { requestSmsCode() },
        choosePhoneCodeEvent = { state.phoneCode.value = TextFieldValue(it) },
        verifyEvent = { verifyPhone() }
    )

    init {
        viewModelScope.launch {
            // Runs for the lifetime of the ViewModel and shows each emitted status message as an
            // error toast.
            smsCodeManager.smsCodeStatus.collect {
                ToastUtils.showErrToast(it.msg)
            }
        }
    }

    fun getUiState() = state
    fun getEvent() = event
    fun getSmsCodeState() = smsCodeState

    fun init(controller: Nav3Controller, registerKey: String) {
        this.controller = controller
        state.registerKey.value = registerKey
        // Sets "852" only when the field is empty, so a code chosen earlier survives a repeated
        // init.
        if (state.phoneCode.value.text.isEmpty()) {
            state.phoneCode.value = TextFieldValue("852")
        }
        viewModelScope.launch {
            SSORepository.initGee()
        }
    }

    fun requestSmsCode() {
        viewModelScope.launch {
            // Stops silently when no validation data is returned
            val validate = SSORepository.verifyGee() ?: return@launch
            // Loading starts only after validation data returns, so the silent early stop leaves
            // loadState unchanged.
            state.loadState.value = LoadState.Loading()
            val result = SSORepository.sendCode(
                state.registerKey.value,
                state.phoneNum.value.text.trim(),
                state.phoneCode.value.text.trim(),
                validate
            )
            if (result.isFailure) {
                ToastUtils.showErrToastById(R.string.common_server_exception)
            } else {
                smsCodeManager.handleSendCodeResponse(smsCodeState, result.getOrThrow())
            }
            state.loadState.value = LoadState.Cancel
        }
    }

    fun verifyPhone() {
        state.loadState.value = LoadState.Loading()
        viewModelScope.launch {
            val result = SSORepository.verifyPhone(
                smsCodeState.bizId.value,
                state.smsCode.value.text.trim(),
                state.registerKey.value
            )
            if (result.isFailure) {
                ToastUtils.showErrToastById(R.string.common_server_exception)
            } else {
                val verifyRes = result.getOrThrow()
                // Status 0 hands the token to login handling, 2 flags a wrong code, and any other
                // status toasts the server message.
                when (verifyRes.status) {
                    0 -> {
                        // 登录成功
                        verifyRes.token.run {
                            LoginUtils.handleLoginSuccess(
                                controller,
                                accessToken,
                                accessTokenExpire,
                                refreshToken
                            )
                        }

                    }

                    2 -> {
                        state.showCodeError.value = true
                    }

                    else -> {
                        ToastUtils.showErrToast(verifyRes.msg)
                    }
                }
            }
            // Runs after the failure branch and every status branch, so loading ends once the call
            // returns.
            state.loadState.value = LoadState.Cancel
        }
    }
}
