/*
 * Drives an SMS-code verification screen. initialize stores the navigation controller and phone
 * details in state, loads repository data, then requests a code. The callbacks in event send the
 * verify and send actions from the UI to verifyPhone and requestSmsCode. Both run in
 * viewModelScope and set loadState to Loading before the network call and back to Cancel after it.
 * Status messages from smsCodeManager are collected in init and shown as error toasts.
 */
package com.app.user.account.login.viewmodel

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

class VerifySmsVM : ViewModel() {
    /**
     * Stays null until initialize runs, and verifyPhone passes it on as it is, so initialize must
     * be called first.
     */
    var controller: Nav3Controller? = null
        private set

    val smsCodeState = SmsCodeUiState()

    val smsCodeManager = SmsCodeManager()

    val state = VerifySmsUiState()

    val event: VerifySmsEvent

    init {
        event = VerifySmsEvent(verifyEvent = {
            verifyPhone()
        }, sendSmsEvent = {
            requestSmsCode()
        })
        // Collected for the ViewModel's whole lifetime, and each emitted message becomes an error
        // toast.
        viewModelScope.launch {
            smsCodeManager.smsCodeStatus.collect {
                ToastUtils.showErrToast(it.msg)
            }
        }
    }

    /**
     * 发送短信验证码
     */
    private fun requestSmsCode() {
        viewModelScope.launch {
            // A null result ends the request before loadState is set, so no loading state is
            // shown.
            val map = SSORepository.verifyGee() ?: return@launch

            state.loadState.value = LoadState.Loading()
            val result = SSORepository.sendCode(
                state.registerKey.value,
                state.phone.value.trim(),
                state.countryCode.value.trim(),
                map
            )
            result.onSuccess {
                smsCodeManager.handleSendCodeResponse(smsCodeState, it)
            }.onFailure {
                ToastUtils.showErrToastById(R.string.common_server_exception)
            }
            // Reset after both success and failure.
            state.loadState.value = LoadState.Cancel
        }
    }

    /**
     * 校验手机号
     */
    private fun verifyPhone() {
        // Clears any earlier code error before each new attempt.
        state.showCodeError.value = false
        state.loadState.value = LoadState.Loading()
        viewModelScope.launch {
            val result = SSORepository.verifyPhone(
                smsCodeState.bizId.value,
                state.smsCode.value.trim(),
                state.registerKey.value
            )
            result.onSuccess {
                // Status 0 logs in with the returned tokens and status 3 marks the code as wrong.
                // Any other status only shows the message toast.
                when (it.status) {
                    0 -> {
                        LoginUtils.handleLoginSuccess(
                            controller,
                            it.token.accessToken,
                            it.token.accessTokenExpire,
                            it.token.refreshToken
                        )
                    }
                    3 -> {
                        state.showCodeError.value = true
                    }
                }
                // Shown for every successful response, whatever its status.
                ToastUtils.showErrToast(it.msg)
            }.onFailure {
                ToastUtils.showErrToastById(R.string.common_server_exception)
            }
            state.loadState.value = LoadState.Cancel
        }
    }

    fun initialize(
        controller: Nav3Controller,
        registerKey: String,
        countryCode: String,
        phone: String
    ) {
        this.controller = controller
        state.registerKey.value = registerKey
        state.countryCode.value = countryCode
        state.phone.value = phone
        // requestSmsCode is called only after loadInitialData returns.
        viewModelScope.launch {
            SSORepository.loadInitialData()
            requestSmsCode()
        }
    }
}
