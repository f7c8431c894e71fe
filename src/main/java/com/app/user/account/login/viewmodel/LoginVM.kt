/*
 * Drives the login screen, which offers an email tab and a phone tab, and the phone tab can log in
 * with a password or with an SMS code. Event lambdas, bundled into state holders, route button
 * presses to login, sendLoginSmsCode and navigation. Login and send-code responses are handed to
 * loginStatusManager and smsStatusManager, and the collectors started in init react to what their
 * flows emit by navigating, storing tokens or showing toasts. attachController must run before any
 * navigation can happen, because every navigation path stops early while the controller is null.
 */
package com.app.user.account.login.viewmodel

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.kt.getAppString
import com.app.net.api.sso.response.UserLoginResponse
import com.app.net.repository.SSORepository
import com.app.ui.LoadState
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.UserScreen
import com.app.ui.toast.ToastUtils
import com.app.ui.utils.web.H5Url
import com.app.ui.utils.web.WebType
import com.app.user.account.login.bean.LoginStatus
import com.app.user.account.login.bean.LoginStatusManager
import com.app.user.account.login.bean.LoginType
import com.app.user.account.login.bean.SmsCodeManager
import com.app.user.account.login.state.LoginEmailEvent
import com.app.user.account.login.state.LoginEmailState
import com.app.user.account.login.state.LoginEmailUiState
import com.app.user.account.login.state.LoginEvent
import com.app.user.account.login.state.LoginPhoneEvent
import com.app.user.account.login.state.LoginPhoneState
import com.app.user.account.login.state.LoginPhoneUiState
import com.app.user.account.login.state.LoginStatusUiState
import com.app.user.account.login.state.LoginUiState
import com.app.user.account.login.state.SmsCodeUiState
import com.app.user.account.login.utils.LoginUtils
import kotlinx.coroutines.launch

class LoginVM : ViewModel() {

    /**
     * Stays null until attachController runs, so the navigation events and status handlers
     * silently do nothing before then.
     */
    private var _controller: Nav3Controller? = null
    val controller: Nav3Controller? get() = _controller
    val loginStatusManager = LoginStatusManager()
    val loginStatusState = LoginStatusUiState()
    val smsStatusManager = SmsCodeManager()
    val smsCodeUiState = SmsCodeUiState()
    /**
     * Prefills the email account with the first saved user's clientCode, or an empty field when no
     * user is saved.
     */
    val emailState = LoginEmailUiState().apply {
        val defaultBean = LocalUserUtils.appUserList.value.getOrNull(0)
        account.value = TextFieldValue(defaultBean?.clientCode ?: "")
    }
    /**
     * Picking a saved entry replaces the account text with its account, and deleting one removes
     * it from LocalUserUtils.
     */
    private val emailEvent = LoginEmailEvent(
        updateAccountEvent = { emailState.account.value = TextFieldValue(it.account) },
        deleteAccountEvent = { LocalUserUtils.remove(it) }
    )
    val email = LoginEmailState(emailState, emailEvent)

    val phoneState = LoginPhoneUiState()
    private val phoneEvent = LoginPhoneEvent(
        sendSmsEvent = { sendLoginSmsCode() },
        choosePhoneCodeEvent = { phoneState.phoneCode.value = TextFieldValue(it) }
    )
    val phone = LoginPhoneState(phoneState, smsCodeUiState, phoneEvent)

    val state = LoginUiState()
    /**
     * Switching the login type or the phone mode clears the passwords and SMS code first, so a
     * secret typed on one form never carries over to another.
     */
    val event = LoginEvent(
        selectLoginType = {
            clearInputs()
            state.loginType.value = it
        },
        changePhoneLoginType = {
            clearInputs()
            phoneState.isPwdLogin.value = !phoneState.isPwdLogin.value
        },
        forgetPassword = { UserScreen.navigateToResetPwd(_controller ?: return@LoginEvent) },
        loginEvent = { login() },
        registerEvent = { UserScreen.navigateToRegister(_controller ?: return@LoginEvent) },
        disclaimersEvent  = {
            HomeScreen.openWebView(
                controller ?: return@LoginEvent,
                H5Url.disclaimerUrl,
                getAppString(R.string.user_login_disclaimers),
                WebType.DisClaimer,
            )
        }
    )

    init {
        viewModelScope.launch {
            loginStatusManager.loginStatus.collect {
                when (it) {
                    is LoginStatus.Success -> LoginUtils.handleLoginSuccess(
                        controller,
                        it.accessToken,
                        it.accessTokenExpire,
                        it.refreshToken
                    )

                    is LoginStatus.NeedDoubleCheck -> {
                        // Secrets are wiped before leaving for a verification screen, so they are
                        // not still filled in if the user comes back.
                        clearInputs()
                        if (it is LoginStatus.NeedDoubleCheck.PasswordVerification) {
                            UserScreen.navigateToVerifyPwd(
                                controller ?: return@collect,
                                it.registerKey
                            )
                        }
                        // The SMS check screen receives the phone code and number exactly as they
                        // were typed, without trimming, unlike the values sent to log in.
                        if (it is LoginStatus.NeedDoubleCheck.SmsVerification) UserScreen.navigateToVerifySms(
                            controller ?: return@collect,
                            it.registerKey,
                            phoneState.phoneCode.value.text,
                            phoneState.phoneNum.value.text
                        )
                        if (it is LoginStatus.NeedDoubleCheck.PhoneVerification) {
                            UserScreen.navigateToVerifyPhone(
                                controller ?: return@collect,
                                it.registerKey
                            )
                        }
                    }

                    is LoginStatus.IdlePassword -> {
                        clearInputs()
                        // The tokens are stored before navigating, so they are still saved when no
                        // controller is attached and the navigation is skipped.
                        LocalUserUtils.setToken(
                            it.accessToken,
                            it.accessTokenExpire,
                            it.refreshToken
                        )
                        UserScreen.navigateToSettingPwd(controller ?: return@collect)
                    }

                    else -> {}
                }
            }
        }

        // 发送短信验证码弹窗错误信息
        viewModelScope.launch {
            // Every emitted send-code status is shown as an error toast with its msg, whatever the
            // status is.
            smsStatusManager.smsCodeStatus.collect {
                ToastUtils.showErrToast(it.msg)
            }
        }
        // A logout returns to this login entry if it is still on the stack: the last password and code go
        Bus.with<Any>(LocalUserUtils.LOGIN_OUT).subscribe(viewModelScope) { clearInputs() }
    }

    fun attachController(controller: Nav3Controller) {
        this._controller = controller
        // The default phone code is set only when the field is empty, so attaching again keeps a
        // code the user has already chosen.
        if (phoneState.phoneCode.value.text.isEmpty()) phoneState.phoneCode.value =
            TextFieldValue("852")
        viewModelScope.launch {
            // The gee check is initialised on every attach, and a failure only shows a toast.
            SSORepository.initGee { ToastUtils.showErrToast("gee init error") }
        }
    }

    /**
     * Chooses one of three requests: phone with password, phone with SMS code, or email with
     * password. For example, on the phone tab with isPwdLogin false and a code of " 1234 ",
     * loginWithSmsCode receives "1234" together with the bizId from the last send.
     */
    fun login() {
        viewModelScope.launch {
            val res: Result<UserLoginResponse>
            if (state.loginType.value == LoginType.Phone) {
                if (phoneState.isPwdLogin.value) {
                    // When verifyGee returns null the coroutine ends before Loading is set, so no
                    // loading state is left behind and no request is made.
                    val geeData = SSORepository.verifyGee() ?: return@launch
                    state.loadState.value = LoadState.Loading()
                    res = SSORepository.loginWithPassword(
                        account = phoneState.phoneNum.value.text.trim(),
                        pwd = phoneState.password.value.text.trim(),
                        geeData = geeData,
                        clientCode = phoneState.phoneCode.value.text.trim(),
                    )
                } else {
                    state.loadState.value = LoadState.Loading()
                    res = SSORepository.loginWithSmsCode(
                        clientCode = phoneState.phoneCode.value.text.trim(),
                        account = phoneState.phoneNum.value.text.trim(),
                        verCode = phoneState.smsCode.value.text.trim(),
                        bizId = smsCodeUiState.bizId.value,
                    )
                }
            } else {
                // Email login sends no clientCode, unlike the phone password path.
                val geeData = SSORepository.verifyGee() ?: return@launch
                state.loadState.value = LoadState.Loading()
                res = SSORepository.loginWithPassword(
                    account = emailState.account.value.text.trim(),
                    pwd = emailState.password.value.text.trim(),
                    geeData = geeData
                )
            }
            // Any failure shows the same server-error toast, while a success is judged by
            // loginStatusManager against the login type that is current now.
            res.onFailure { ToastUtils.showErrToastById(R.string.common_server_exception) }.onSuccess {
                loginStatusManager.handleLoginResponse(state.loginType.value, loginStatusState, it)
            }
            // Loading is reset after both outcomes, because every branch that sets Loading reaches
            // this line.
            state.loadState.value = LoadState.Cancel
        }
    }

    /**
     * Follows the same gee check, then Loading, then reset order as the password logins.
     */
    fun sendLoginSmsCode() {
        viewModelScope.launch {
            val geeData = SSORepository.verifyGee() ?: return@launch
            state.loadState.value = LoadState.Loading()
            val res = SSORepository.smsCodeLogin(
                phoneState.phoneCode.value.text.trim(),
                phoneState.phoneNum.value.text.trim(),
                geeData
            )
            // A successful reply goes to smsStatusManager with smsCodeUiState, whose bizId the SMS
            // login later sends.
            res.onSuccess { smsStatusManager.handleSendCodeResponse(smsCodeUiState, it) }
                .onFailure { ToastUtils.showNormalToast(getAppString(R.string.user_verify_state_send_fail)) }
            state.loadState.value = LoadState.Cancel
        }
    }

    /**
     * Only secrets are cleared, so the accounts, phone number and phone code survive a tab switch
     * or a logout.
     */
    private fun clearInputs() {
        emailState.password.value = TextFieldValue("")
        phoneState.smsCode.value = TextFieldValue("")
        phoneState.password.value = TextFieldValue("")
    }
}
