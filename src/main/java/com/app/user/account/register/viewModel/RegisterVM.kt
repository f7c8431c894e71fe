/*
 * Drives a registration screen: reads user input from RegisterUiState, sends a verification code
 * and then a registration request through SSORepository, and turns each result into state flags,
 * toasts or navigation. initialize must run first, because it stores the Nav3Controller used after
 * registering and, in one coroutine, runs initGee before loading the country code list. The bizId
 * returned by a successful code send is kept and sent back with the registration body. The UI
 * triggers both requests through the event lambdas.
 */
package com.app.user.account.register.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.kt.getAppString
import com.app.net.api.sso.response.CodeListResponse
import com.app.net.repository.RegisterData
import com.app.net.repository.SSORepository
import com.app.ui.LoadState
import com.app.ui.nav.UserScreen
import com.app.ui.toast.ToastUtils
import com.app.user.account.login.utils.LoginUtils
import kotlinx.coroutines.launch

class RegisterVM : ViewModel() {
    /**
     * Null until initialize runs, so the navigation calls below, which use ?., do nothing before
     * then.
     */
    var controller: Nav3Controller? = null
        private set

    /**
     * The request body is built before launching, so it holds the field values from the moment of
     * the tap; currentTab 0 starts the phone countdown and any other value starts the email one.
     */
    private fun requestSmsCode() {
        val bizInfo = RegisterData(
            countryCode = state.phoneCode.value,
            number = state.phoneNum.value.text,
            email = state.emeilNum.value.text,
            channelType = state.currentTab.value.toInt(),
        )
        viewModelScope.launch {
            val params = SSORepository.verifyGee()?:return@launch //获取gee参数 如果gee是失败的 不需要取往下走
            // Loading is set only after the check passes, so an early return shows no spinner.
            state.loadState.value = LoadState.Loading()
            val result = SSORepository.sendRegisterCode(bizInfo,params)
            result.onSuccess {
                // Status 0 stores bizId, starts a 60-second countdown for the active tab and shows
                // the success text; any other status shows the server's msg instead.
                val msg = if (it.status == 0){
                    bizId = it.bizId//设置bizId

                    //设置倒计时
                    if (state.currentTab.value.toInt() == 0){
                        state.isPhoneCountDown.value = true
                        state.countDownPhoneSeconds.value = 60
                    }else{
                        state.isEmailCountDown.value = true
                        state.countDownEmailSeconds.value = 60
                    }
                    getAppString(R.string.user_verify_state_success)
                }else it.msg
                ToastUtils.showNormalToast(msg)
            }.onFailure {
                // On failure only the phone countdown fields are changed: the seconds are set to
                // 60 and counting is turned off.
                state.countDownPhoneSeconds.value = 60
                state.isPhoneCountDown.value = false
            }
            // Reached after either branch, so loading is cleared on success and on failure.
            state.loadState.value = LoadState.Cancel
        }
    }

    /**
     * On failure codeListResponse and state.codeList keep their old values.
     */
    suspend fun fetchCodeList() {
        SSORepository.getFetchCodeList().onSuccess { response ->
            codeListResponse = response
            // 更新 State
            state.codeList.value = response
        }
    }

    private var codeListResponse: CodeListResponse? = null
    val state = RegisterUiState()
    /**
     * Stays empty until a code send returns status 0; registration sends whatever value it holds.
     */
    var bizId = ""
    /**
     * choosePhoneCodeEvent does nothing.
     */
    val event = RegisterUiEvent(
        registerEvent = { registerAccountToServer() },
        sendCodeEvent = { requestSmsCode() },
        choosePhoneCodeEvent = { },
    )

    // 初始化时启动协程加载数据
    fun initialize(controller: Nav3Controller) {
        this.controller = controller
        // 启动协程
        viewModelScope.launch {
            // Runs before fetchCodeList because both calls run in order in one coroutine.
            SSORepository.initGee()//初始化gee
            fetchCodeList()
        }
    }

    //注册账号
    fun registerAccountToServer(){
        viewModelScope.launch {
            state.loadState.value = LoadState.Loading()
            // Carries both phoneCode and emailCode together with bizId from the last code send.
            val registerBody  = RegisterData(
                countryCode = state.phoneCode.value,
                number = state.phoneNum.value.text,
                email = state.emeilNum.value.text,
                channelType = state.currentTab.value.toInt(),
                inviteCode = state.inviteCode.value.text,
                phoneCode = state.verifyCode.value.text,
                emailCode = state.emailVerifyCode.value.text,
                bizId = bizId
            )

            val result = SSORepository.registerAccount(registerBody)
            result.onSuccess {
                // 0 logs in with the returned tokens; 1 opens a second check chosen by
                // doubleCheckType with registerKey; 2 to 5 each set one flag and message pair; 6
                // saves tokens and opens password setup; 7 shows a toast; any other status is
                // ignored.
                when (it.status) {
                    0 -> {
                        LoginUtils.handleLoginSuccess(controller, it.token.accessToken, it.token.accessTokenExpire, it.token.refreshToken)
                    }

                    1 -> {
                        if (it.doubleCheckType == "PHONE") {
                            // A doubleCheckType other than PHONE or PASSWORD leads to no
                            // navigation.
                            with(UserScreen) { controller?.navigateToVerifyPhone(it.registerKey) }
                        } else if (it.doubleCheckType == "PASSWORD") {
                            with(UserScreen) { controller?.navigateToVerifyPwd(it.registerKey) }
                        }
                    }

                    2 -> {
                        state.accountPwdError.value = true
                        state.accountPwdErrorMsg.value = it.msg
                    }
                    3 -> {
                        state.accountPwdMulError.value = true
                        state.accountPwdMulErrorMsg.value = it.msg
                    }
                    4 -> {
                        state.accountFreezeError.value = true
                        state.accountFreezeErrorMsg.value = it.msg
                    }
                    5 -> {
                        state.accountToLogin.value = true
                        state.accountToLoginMsg.value = it.msg
                    }
                    6 -> {
                        //直接去设置密码
                        LocalUserUtils.setToken(it.token.accessToken, it.token.accessTokenExpire, it.token.refreshToken)
                        with(UserScreen) { controller?.navigateToSettingPwd() }
                    }
                    7 -> {
                        ToastUtils.showErrToast(it.msg)
                    }
                    else->{
                    }
                }
            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }

            // Runs after the result is handled, including any navigation.
            state.loadState.value = LoadState.Cancel
        }
    }


}
