/*
 * Sends a password change and turns the server's reply into screen state. changePassword sets
 * loading and sends the current and new password text. It then branches on the status: 6 logs out
 * and raises a frozen-account event, 4 opens the same-password dialog, and any other status shows
 * its message as a toast, with 0 also logging out.
 */
package com.app.user.account.setting.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.kt.getAppString
import com.app.net.AuthEvent
import com.app.net.AuthManager
import com.app.net.repository.SSORepository
import com.app.ui.LoadState
import com.app.ui.toast.ToastUtils
import kotlinx.coroutines.launch

/**
 * @Description  修改密码ViewModel
 */
class ChangePwdVM : ViewModel() {
    val state = ChangePwdUiState()
    /*修改密码的点击事件*/
    val event = ChangePwdEvent { changePassword() }
    private var controller : Nav3Controller ? =null

    fun changePassword() {
        // Set before the coroutine starts, so the screen shows loading while the request is
        // pending.
        state.loadState.value = LoadState.Loading()
        viewModelScope.launch {
            val msgRsp = SSORepository.changePassword(
                state.password.value.text,
                state.newPassword.value.text
            )
            msgRsp.onSuccess {
                if (it.status == 6){//账号被冻结
                    LocalUserUtils.loginOut()
                    AuthManager.triggerEvent(AuthEvent.Frozen(it.msg))
                }else if(it.status == 4){//新旧密码相同
                    // The message is kept in state for the dialog to show, while the other
                    // branches show it as a toast.
                    state.errorMsg.value = it.msg
                    state.isShowSamePwdDialog.value = true
                }
                else {
                    ToastUtils.showErrToast(it.msg)
                    if (it.status == 0){//退出登录
                        LocalUserUtils.loginOut()
                    }
                }
            }.onFailure {
                ToastUtils.showErrToast(R.string.common_server_exception.getAppString())
            }
            // Runs after either callback, so loading is cleared on success and on failure.
            state.loadState.value = LoadState.Cancel
        }
    }

    fun setController(navController: Nav3Controller) {
        this.controller = navController
    }
}
