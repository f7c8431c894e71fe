/*
 * Runs a phone-verification step. init stores the navigation controller and prefetches config.
 * sendCheckCode passes a captcha check and then requests an SMS code. verifyCode submits the code
 * the user typed. sendCheckCode saves the bizId and sessionKey the server returns, and verifyCode
 * sends both back, so a code must be sent successfully first. Both methods show loading through
 * state.loadState and reset it to Cancel after the request. In verifyCode, the server status picks
 * the next screen.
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

@Suppress("UNCHECKED_CAST")
class CheckPhoneVM : ViewModel() {

    /**
     * Null until init runs. Navigation in verifyCode goes through ?.let, so it is skipped when no
     * controller is set.
     */
    var controller: Nav3Controller? = null
        private set

    val state: CheckPhoneUiState = CheckPhoneUiState()

    /**
     * Both start empty, and each successful send overwrites them. sessionKey can also come from
     * the screen through sendCodeEvent.
     */
    var bizId = ""
    var sessionKey=""

    val event= CheckPhoneUiEvent(
        //点击按钮 校验验证码
        confirmEvent = { verifyCode() },
        //手机验证结果 发送验证码
        sendCodeEvent = { isphone,sessionKey->
            if(isphone== "true"){
                sendCheckCode(false)
            }else{
                // When the flag is not "true", the passed session key is kept so that
                // sendCheckCode(true) puts it in the request.
                this.sessionKey=sessionKey
                sendCheckCode(true)
            }
        },
        choosePhoneCodeEvent = { })


    fun init(controller: Nav3Controller) {
        this.controller = controller
        viewModelScope.launch {
            SSORepository.prefetchConfig()
        }
    }

    fun sendCheckCode(idVerifyEmail: Boolean = false, isPhone: Boolean = true) {
       viewModelScope.launch {
            // If the captcha step yields null, the coroutine ends before loading is shown, and no
            // request is sent.
            val geeValidateRequest =SSORepository.verifyGee()?:return@launch
            state.loadState.value=LoadState.Loading()
            val realSession = sessionKey
           // idVerifyEmail only decides whether sessionKey goes into the request; the phone fields
           // are sent either way.
           val params: HashMap<String, Any> = if (idVerifyEmail) {
                hashMapOf(
                    "sessionKey" to realSession,
                    "channelType" to "PHONE",
                    "phone" to state.phoneNum.value.text,
                    "countryCode" to state.phoneCode.value
                )
            } else {
                hashMapOf(
                    "channelType" to "PHONE",
                    "phone" to state.phoneNum.value.text,
                    "countryCode" to state.phoneCode.value
                )
            }
           params["geeValidateRequest"] = geeValidateRequest
            SSORepository.sendStepSendCode(params)
            .onSuccess {
                if(it.status==0){
                state.isPhoneCountDown.value = true
                // Starts a 60-second countdown before another code can be sent.
                state.countDownPhoneSeconds.value = 60
                bizId = it.bizId
                sessionKey=it.sessionKey
                }else{
                    ToastUtils.showErrToast(it.msg)
                }
            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }
          state.loadState.value=LoadState.Cancel
        }
    }

    /**
     * 校验code
     */
    fun verifyCode() {
        viewModelScope.launch {
            state.loadState.value=LoadState.Loading()
            val params = hashMapOf<String, Any>(
                "bizId" to bizId,
                "sessionKey" to sessionKey,
                "code" to state.verifyCode.value.text
            )

            SSORepository.verifyCodeStep2(params)
            .onSuccess {
                when(it.status){
                    "0"->{ //成功
                      // Uses the first client code, or an empty string when the list is empty.
                      val clientCode=  if(it.clientCodes.isNotEmpty()){
                            it.clientCodes[0]
                        }else{
                            ""
                      }
                        controller?.let { con-> UserScreen.navigateToSettingNewPwd(con,it.sessionKey,clientCode) }
                    }
                    "4"->{
                        controller?.let { con-> UserScreen.navigateToCheckAccount(con,"true",it.sessionKey) }
                    }
                    "5"->{
                        controller?.let { con-> UserScreen.navigateToCheckPhone(con,"false","") }
                    }
                    else -> ToastUtils.showErrToast(it.msg)
                }
            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }
            // Any other status shows the server message, and loading is cleared either way.
            state.loadState.value=LoadState.Cancel
        }
    }
}
