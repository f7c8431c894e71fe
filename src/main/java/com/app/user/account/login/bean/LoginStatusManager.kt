/*
 * Turns a login response into a one-off LoginStatus event on a shared flow and, for some failure
 * codes, into a message and dialog flag on the caller's LoginStatusUiState. handleLoginResponse
 * branches on the numeric status, and status 1 is passed to handleDoubleCheck to pick the second
 * verification step. The flow is created with no replay and no buffer, so emit waits for current
 * collectors and an event sent while nothing collects is lost, but the UI state writes remain.
 */
package com.app.user.account.login.bean

import com.app.net.api.sso.response.UserLoginResponse
import com.app.ui.toast.ToastUtils
import com.app.user.account.login.state.LoginStatusUiState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class LoginStatusManager {
    // 私有可变 SharedFlow，用于内部发射登录状态
    private val _loginStatus = MutableSharedFlow<LoginStatus>()

    // 公开只读 SharedFlow，对外暴露登录状态（LoginStatus）
    val loginStatus: SharedFlow<LoginStatus> = _loginStatus.asSharedFlow()

    /**
     * A doubleCheckType of exactly "PASSWORD" asks for the password whatever the login type.
     * Otherwise a Phone login gets SMS verification, and any other type, such as Email, gets phone
     * verification. Each variant carries response.registerKey for the follow-up step.
     */
    private suspend fun handleDoubleCheck(
        loginType: LoginType,
        response: UserLoginResponse
    ) {
        val emitErrorMsg = if (response.doubleCheckType == "PASSWORD") {
            LoginStatus.NeedDoubleCheck.PasswordVerification(response.registerKey)
        } else {
            if (loginType == LoginType.Phone) {
                LoginStatus.NeedDoubleCheck.SmsVerification(response.registerKey)
            } else {
                LoginStatus.NeedDoubleCheck.PhoneVerification(response.registerKey)
            }
        }

        _loginStatus.emit(emitErrorMsg)
    }

    suspend fun handleLoginResponse(
        loginType: LoginType,
        errorState: LoginStatusUiState,
        response: UserLoginResponse
    ) {
        // Codes outside 0 to 8 match no branch, so nothing is emitted and errorState is left
        // unchanged. In the branches that set a dialog flag, the message and flag are written
        // before the emit, so they apply even if no collector gets the event.
        when (response.status) {
            0 -> {
                val emitErrorMsg = LoginStatus.Success(
                    accessToken = response.token.accessToken,
                    accessTokenExpire = response.token.accessTokenExpire,
                    refreshToken = response.token.refreshToken
                )
                _loginStatus.emit(emitErrorMsg)
            }

            1 -> {
                handleDoubleCheck(loginType, response)
            }

            2 -> {
                errorState.currentErrorMsg.value = response.msg
                errorState.isShowNoMatchDialog.value = true
                _loginStatus.emit(LoginStatus.Error.WrongPassword(response.msg))
            }

            3 -> {
                errorState.currentErrorMsg.value = response.msg
                // Codes 3 and 4 both raise the frozen dialog, and only the emitted error type
                // tells them apart.
                errorState.isShowFrozenDialog.value = true
                _loginStatus.emit(LoginStatus.Error.TooManyAttempts(response.msg))
            }

            4 -> {
                errorState.currentErrorMsg.value = response.msg
                errorState.isShowFrozenDialog.value = true
                _loginStatus.emit(LoginStatus.Error.AccountFrozen(response.msg))
            }

            5 -> {
                // Codes 5 and 7 report through a toast instead of errorState.
                ToastUtils.showErrToast(response.msg)
                _loginStatus.emit(LoginStatus.Error.UnsupportedMethod(response.msg))
            }

            6 -> {
                // 密码长时间未使用
                val emitErrorMsg = LoginStatus.IdlePassword(
                    response.token.accessToken,
                    response.token.accessTokenExpire,
                    response.token.refreshToken
                )
                _loginStatus.emit(emitErrorMsg)
            }

            7 -> {
                ToastUtils.showErrToast(response.msg)
                _loginStatus.emit(LoginStatus.Error.SmsCodeError(response.msg))
            }

            8 -> {
                errorState.currentErrorMsg.value = response.msg
                errorState.isShowNotRegisterDialog.value = true
                _loginStatus.emit(LoginStatus.Error.NotResister(response.msg))
            }
        }
    }
}
