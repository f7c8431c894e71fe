/*
 * Drives a password check step. initialize stores the navigation controller and register key, and
 * verifyPassword, run directly or through the event's verifyEvent, sends the trimmed password and
 * key to SSORepository. A failed request or a nonzero status shows an error toast, while status 0
 * passes the returned tokens to LoginUtils.handleLoginSuccess. loadState is Loading during the
 * call and Cancel afterwards.
 */
package com.app.user.account.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.net.repository.SSORepository
import com.app.ui.LoadState
import com.app.ui.nav.UserScreen
import com.app.ui.toast.ToastUtils
import com.app.user.account.login.utils.LoginUtils
import kotlinx.coroutines.launch

/**
 * 描述: 2fa 验证密码接口ViewModel
 */
class VerifyPwdVM : ViewModel() {
    /**
     * Null until initialize runs; until then forgetPwdEvent does nothing and handleLoginSuccess
     * would receive null.
     */
    var controller: Nav3Controller? = null
        private set

    val state = VerifyPwdUiState()
    /**
     * Both lambdas read controller when invoked, not at construction, so they see the value set
     * later by initialize.
     */
    val event = VerifyPwdEvent(
        forgetPwdEvent = { controller?.let { UserScreen.navigateToResetPwd(it) } },
        verifyEvent = { verifyPassword() }
    )

    /**
     * 初始化数据
     * @param controller Nav3Controller
     * @param registerKey 注册key
     */
    fun initialize(controller: Nav3Controller, registerKey: String) {
        this.controller = controller

        state.registerKey.value = registerKey
    }


    /**
     * 调用校验密码的接口
     */
    fun verifyPassword() {
        state.loadState.value = LoadState.Loading()
        viewModelScope.launch {
            // trim on the field's text yields a CharSequence, hence toString.
            val password = state.password.value.text.trim().toString()
            val registerKey = state.registerKey.value

            // 获取Token信息
            SSORepository.verifyPassword(password, registerKey)
                .also {
                    if (it.isFailure) {
                        ToastUtils.showErrToastById(R.string.common_server_exception)
                    } else {
                        val response = it.getOrThrow()
                        // Any status other than 0, for example 1, counts as a rejection and its
                        // msg is shown.
                        if (response.status != 0) {
                            ToastUtils.showErrToast(response.msg)
                        } else {
                            // 校验密码成功
                            val tokenBean = response.token
                            //  调用登录的情况下，刷新数据信息
                            LoginUtils.handleLoginSuccess(
                                nav = controller,
                                accessToken = tokenBean.accessToken,
                                accessTokenExpire = tokenBean.accessTokenExpire,
                                refreshToken = tokenBean.refreshToken,
                            )
                        }
                    }
                }

            // Reached after the failure, rejection and success paths alike, so the loading state
            // always ends once the Result is handled.
            state.loadState.value = LoadState.Cancel
        }
    }


}
