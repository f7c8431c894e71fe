/*
 * Loads the current user after registration. init keeps the navigation controller and launches
 * fetchUserAccount. That method saves the fetched user locally, publishes it to state.userState,
 * and then triggers an account refresh.
 */
package com.app.user.account.register.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.bean.user.LocalUserUtils
import com.app.net.repository.SSORepository
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class RegisterSucVM : ViewModel() {

    private var controller: Nav3Controller? = null

    val state: RegisterSucState = RegisterSucState()

    val event = RegisterSucEvent(settingPwdEvent = { })


    private suspend fun fetchUserAccount() {
        val userBean = SSORepository.getUserInfo().getOrNull()
        // A failed fetch leaves the default user in state and skips both the local save and the
        // refresh.
        if (null == userBean) return
        LocalUserUtils.setAppUserBean(userBean)
        state.userState.value = userBean

        LocalUserUtils.accountRefresh()
    }

    fun init(controller: Nav3Controller) {
        this.controller = controller
        viewModelScope.launch {
            fetchUserAccount()
        }
    }
}
