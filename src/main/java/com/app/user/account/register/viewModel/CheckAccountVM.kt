/*
 * Runs an account check flow. Each event in CheckAccountUIEvent stores the session key and calls
 * one of three request methods. Each request method launches in viewModelScope, sets
 * state.loadState to Loading, calls an SSORepository step, and resets the load state to Cancel
 * afterwards. A result may navigate through the controller given to init, set state.isPhoneVerify,
 * or pass the server message to ToastUtils. verifyEmailPhone relies on bizId and mSessionKey left
 * behind by earlier events.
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

class CheckAccountVM : ViewModel() {

    /**
     * Null until init is called; while it is null, navigation inside controller?.let is skipped
     * without any error.
     */
    var controller: Nav3Controller? = null
        private set

    val state = CheckAccountUIState()

    /**
     * Set from a successful send-code response and sent back by verifyEmailPhone. It keeps its
     * last value until another code is sent.
     */
    var bizId = ""

    /**
     * Holds the last key passed by a confirm or send-code event. verifyEmailPhone reads it because
     * secontVCerifyEvent passes no key.
     */
    var mSessionKey = ""
        private set

    /**
     * The confirm and send-code events overwrite mSessionKey before making their request, so a
     * later verify reuses the newest key. choosePhoneCodeEvent does nothing here.
     */
    val event: CheckAccountUIEvent = CheckAccountUIEvent(
        confirmEvent = {
            mSessionKey = it
            checkAccount(mSessionKey)
        },
        sendCodeEvent = {
            mSessionKey = it
            sendVerifyCode(mSessionKey)
        },
        choosePhoneCodeEvent = { },
        secontVCerifyEvent = { verifyEmailPhone() },
    )


    /**
     * Call this before any event that should navigate. It starts SSORepository.initGee in
     * viewModelScope and returns without waiting for it.
     */
    fun init(controller: Nav3Controller) {
        this.controller = controller
        viewModelScope.launch {
            SSORepository.initGee()
        }
    }

    fun checkAccount(sessionKey: String) {
        viewModelScope.launch {
            state.loadState.value = LoadState.Loading()
            val params = HashMap<String, Any>()
            params["sessionKey"] = sessionKey
            params["account"] = state.accountNum.value.text


            // Status 0 navigates with the sessionKey passed in, not a key from the response.
            val result = SSORepository.chooseAccountStep3(params)
            result.onSuccess {
                when (it.status) {
                    "0" -> {
                        controller?.let { nav ->
                            UserScreen.navigateToSettingNewPwd(
                                nav,
                                sessionKey,
                                state.accountNum.value.text
                            )
                        }
                    }
                    // 4是手机验证
                    "4" -> {
                        state.isPhoneVerify.value = true
                    }

                    else -> {
                        ToastUtils.showErrToast(it.msg)
                    }


                }

            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }
            // This runs after both branches, so loading ends on success, on a server error and on
            // a failure.
            state.loadState.value = LoadState.Cancel

        }
    }


    fun sendVerifyCode(sessionKey: String) {
        viewModelScope.launch {
            // A null from verifyGee ends the call before Loading is set, so no request is sent and
            // loadState is left as it was.
            val geeData = SSORepository.verifyGee() ?: return@launch
            state.loadState.value = LoadState.Loading()
            val params = HashMap<String, Any>()
            params["sessionKey"] = sessionKey
            params["channelType"] = "PHONE"
            params["phone"] = state.phoneNum.value.text
            params["countryCode"] = state.phoneCode.value


            params["geeValidateRequest"] = geeData
            val result = SSORepository.sendStepSendCode(params)
            result.onSuccess {
                // Status is compared here as a number, while the other two calls compare string
                // codes.
                if (it.status == 0) {
                    state.isPhoneCountDown.value = true
                    // Starts a 60-second countdown and sets isPhoneVerify together with storing
                    // bizId.
                    state.countDownPhoneSeconds.value = 60
                    bizId = it.bizId
                    state.isPhoneVerify.value = true

                } else {
                    ToastUtils.showErrToast(it.msg)
                }
            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }
            state.loadState.value = LoadState.Cancel
        }

    }


    fun verifyEmailPhone() {
        viewModelScope.launch {
            state.loadState.value = LoadState.Loading()
            val params = HashMap<String, Any>()
            params["bizId"] = bizId
            params["sessionKey"] = mSessionKey
            params["code"] = state.verifyCode.value.text


            val result = SSORepository.verifyCodeStep2(params)
            result.onSuccess {
                // Statuses other than 0, 4 and 5 show the server message.
                when (it.status) {
                    "0" -> {
                        // Navigates with the session key from this response rather than
                        // mSessionKey.
                        controller?.let { nav ->
                            UserScreen.navigateToSettingNewPwd(
                                nav,
                                it.sessionKey,
                                state.accountNum.value.text
                            )
                        }
                    }
                    // 4是手机验证
                    "4" -> {
                        state.isPhoneVerify.value = true
                    }

                    "5" -> {
                        // Passes the string "false" and the response session key to
                        // navigateToCheckPhone.
                        controller?.let { nav ->
                            UserScreen.navigateToCheckPhone(nav, "false",it.sessionKey)
                        }
                    }

                    else -> {
                        ToastUtils.showErrToast(it.msg)
                    }

                }

            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }
            state.loadState.value = LoadState.Cancel
        }

    }
}
