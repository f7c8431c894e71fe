/*
 * Handles saved-account actions. Deleting unbinds the device on the server and drops the local
 * record, adding opens login, and switching exchanges the stored token for a new session. Each
 * coroutine sets loadState to Loading first and returns it to Cancel on every exit path.
 * Navigation goes through the controller from bindNavController; until that runs, navigation calls
 * do nothing.
 */
package com.app.user.account.setting.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.bean.user.AppUserBean
import com.app.base.bean.user.LocalUserUtils
import com.app.net.repository.SSORepository
import com.app.socket.SocketManage
import com.app.ui.LoadState
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.UserScreen.navigateToLogin
import com.app.ui.viewmodel.LocalViewMode
import kotlinx.coroutines.launch

class AccountSettingVM : ViewModel() {

    var controller: Nav3Controller? = null
        private set

    var state: AccountSettingUiState = AccountSettingUiState
        private set

    val event = AccountSettingEvent(
        deleteAccount = { onDeleteAccount(it) },
        addAccount = { onAddAccount() },
        switchAccount = { onSwitchAccount(it) },
    )


    fun onDeleteAccount(item: AppUserBean) {
        unbindDevice(item)
    }

    fun onAddAccount() {
        navigateToLogin()
    }

    fun onSwitchAccount(item: AppUserBean) {
        switchAccount(item)
    }

    fun bindNavController(controller: Nav3Controller) {
        this.controller = controller
    }


    fun unbindDevice(appUserBean:AppUserBean)
    {
        state.loadState.value = LoadState.Loading()
        viewModelScope.launch {
            // A user id that is not numeric, such as "abc", skips the server call, yet the account
            // is still removed locally; the unbind result is not checked.
            appUserBean.userId.toIntOrNull()?.let {
                SSORepository.unbindDeviceWithOther(it)
            }
            LocalUserUtils.remove(appUserBean)
            state.loadState.value = LoadState.Cancel
        }
    }

    fun switchAccount(appUserBean: AppUserBean)
    {
        state.loadState.value = LoadState.Loading()
        viewModelScope.launch {
            val clickedToken  = LocalUserUtils.getUserToken(appUserBean.userId)
            // An empty stored token means there is no session to switch to, so the account is
            // saved and the user is sent to log in.
            if(clickedToken.first.isEmpty())
            {
                LocalUserUtils.save(appUserBean)
                navigateToLogin()
                state.loadState.value = LoadState.Cancel
                return@launch
            }

            //换token
            val data = SSORepository.switchAccount(clickedToken.first).getOrNull()
            // getOrNull turns a failed request into null; only the loading indicator is cleared
            // and the current account stays active.
            if(data == null)
            {
                state.loadState.value = LoadState.Cancel
                return@launch
            }

            // A false result means the switch was refused, which is handled like a missing token:
            // save the account and go to login.
            if(data == false)
            {
                LocalUserUtils.save(appUserBean)
                navigateToLogin()
                state.loadState.value = LoadState.Cancel
                return@launch
            }

            // Sockets are closed before the new token is stored and reconnected only after it is
            // set.
            SocketManage.closeAllSockets()
            LocalUserUtils.setToken(clickedToken.first,clickedToken.second.toLong(),clickedToken.third)
            SocketManage.connect()
            LocalUserUtils.setAppUserBean(appUserBean)
            LocalUserUtils.refreshLevel()
            // A fresh timestamp gives marketVMKey a new value, so anything keyed on it sees a
            // change after each switch.
            LocalViewMode.marketVMKey.value = System.currentTimeMillis().toString()
            controller?.navigate(HomeScreen.Main)
            state.loadState.value = LoadState.Cancel
        }
    }

    private fun navigateToLogin() {
        controller?.navigateToLogin(true)
    }
}
