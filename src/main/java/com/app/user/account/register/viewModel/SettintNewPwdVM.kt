/*
 * Submits a new password during password reset. The confirm event passes a session key, and it is
 * sent with the first field's text. A "0" status moves to the password-set-success screen. Other
 * statuses show the server's message, and failures show the exception message.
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

class SettintNewPwdVM : ViewModel() {
    val state = SettintNewPwdUIState()
    val event = SettintNewPwdUIEvent { resetNewPwd(it) }
    var controller:Nav3Controller?=null
        private set

    fun bindController(controller: Nav3Controller) {
        this.controller = controller
    }

    fun resetNewPwd(sessionKey: String) {
        viewModelScope.launch {
            state.loadState.value = LoadState.Loading()
            SSORepository.resetPasswordStep4(sessionKey, state.firstPwd.value.text)
                .onSuccess {
                // Here the status is compared as the string "0", not as a number.
                if (it.status == "0") {
                    controller?.apply {
                        with(UserScreen) { navigateToPwdSetSuccess() }
                    }
                }else{
                    ToastUtils.showErrToast(it.msg)
                }
            }.onFailure {
                ToastUtils.showErrToast(it.message)

            }
            // Loading is cleared after both outcomes.
            state.loadState.value = LoadState.Cancel
        }

    }

}
