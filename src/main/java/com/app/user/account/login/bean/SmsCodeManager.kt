/*
 * Turns a send-code response into a one-off SmsCodeStatus event on a shared flow, and changes the
 * caller's SmsCodeUiState only on success and when the send limit is reached. The flow has no
 * replay, so an event emitted while nothing collects is lost, but the state changes remain.
 */
package com.app.user.account.login.bean

import com.app.net.api.sso.response.UserSendCodeResponse
import com.app.user.account.login.state.SmsCodeUiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SmsCodeManager {
    // 私有的可变 SharedFlow，用于内部发送短信验证码状态
    private val _smsCodeStatus = MutableSharedFlow<SmsCodeStatus>()

    // 公开的只读 SharedFlow 对象，外部订阅短信状态变化事件
    val smsCodeStatus: SharedFlow<SmsCodeStatus> = _smsCodeStatus.asSharedFlow()

    suspend fun handleSendCodeResponse(
        state: SmsCodeUiState,
        response: UserSendCodeResponse
    ) {
        // Codes outside 0 to 6 match no branch and emit nothing.
        when (response.status) {
            0 -> {
                state.bizId.value = response.bizId
                // On success, bizId is taken from the response and the countdown is set back to 60
                // with isCountDown on, so each successful resend restarts it at 60.
                state.countDownSeconds.value = 60
                state.isCountDown.value = true
                state.isSmsCodeEnable.value = true
                _smsCodeStatus.emit(SmsCodeStatus.Success(response.msg))
            }

            1 -> {
                _smsCodeStatus.emit(SmsCodeStatus.Expired(response.msg))
            }

            2 -> {
                _smsCodeStatus.emit(SmsCodeStatus.NoPhoneNumber(response.msg))
            }

            3 -> {
                _smsCodeStatus.emit(SmsCodeStatus.SendFailed(response.msg))
            }

            4 -> {
                state.isShowLimitDialog.value = true
                _smsCodeStatus.emit(SmsCodeStatus.SendLimitReached(response.msg))
            }

            5 -> {
                _smsCodeStatus.emit(SmsCodeStatus.PhoneNotRegistered(response.msg))
            }

            6 -> {
                _smsCodeStatus.emit(SmsCodeStatus.UserStatusAbnormal(response.msg))
            }
        }
    }
}
