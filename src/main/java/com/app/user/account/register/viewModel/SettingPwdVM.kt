/*
 * Sets the user's first password from the first password field. On a zero status it saves the
 * returned tokens, opens the socket connection and moves to the registration-success screen. The
 * screen's event triggers the request, and bindController must be called first or the navigation
 * step does nothing.
 */
package com.app.user.account.register.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.bean.user.LocalUserUtils
import com.app.net.repository.SSORepository
import com.app.socket.SocketManage
import com.app.ui.LoadState
import com.app.ui.nav.UserScreen
import com.app.ui.toast.ToastUtils
import kotlinx.coroutines.launch

class SettingPwdVM : ViewModel() {
    val state = SettingPwdState()
    /**
     * The event wraps a lambda that calls initPwd, so the UI can start the request without holding
     * the view model.
     */
    val event = SettingPwdEvent { initPwd() }
    var controller: Nav3Controller? = null
        private set

    fun bindController(controller: Nav3Controller) {
        this.controller = controller
    }

    fun initPwd() {
        viewModelScope.launch {
            state.loadState.value = LoadState.Loading()

            SSORepository.initUserPassword(state.firstPwd.value.text)
                .onSuccess {
                    // Status 0 means success. Any other status shows a fixed error toast and
                    // leaves the user on this screen.
                    if (it.getStatus() == 0) {
                        LocalUserUtils.setToken(
                            it.getToken().accessToken,
                            it.getToken().accessTokenExpire,
                            it.getToken().refreshToken.toString()
                        )
                        // Tokens are saved before the socket connects and before navigation.
                        SocketManage.connect()
                        controller?.apply {
                            with(UserScreen) { navigateToRegistertSuc() }
                        }
                    } else {
                        ToastUtils.showErrToast("refresh_token已过期")
                    }
                }.onFailure {
                    ToastUtils.showErrToast(it.message)
                }

            // Runs after either outcome has been handled, so loading is cleared on success and on
            // failure.
            state.loadState.value = LoadState.Cancel
        }
    }

}
