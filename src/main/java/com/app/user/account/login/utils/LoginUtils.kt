/*
 * Finishes a login by storing the returned tokens, opening the socket, then loading the user
 * profile. On success it saves the profile, releases the captcha and routes by user type; on
 * failure it shows an error toast.
 */
package com.app.user.account.login.utils

import com.app.base.Nav3Controller
import com.app.base.bean.user.LocalUserUtils
import com.app.base.utils.GeeUtils
import com.app.net.AuthEvent
import com.app.net.AuthManager
import com.app.net.repository.SSORepository
import com.app.socket.SocketManage
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.OptionalScreen
import com.app.ui.toast.ToastUtils

object LoginUtils {

    suspend fun handleLoginSuccess(
        nav: Nav3Controller?,
        accessToken: String,
        accessTokenExpire: Long,
        refreshToken: String,
    ) {
        LocalUserUtils.setToken(accessToken, accessTokenExpire, refreshToken)

        SocketManage.connect()

        SSORepository.getUserInfo().onSuccess {
            LocalUserUtils.setAppUserBean(it)
            // Tokens are saved again with the user id, which is known only once the profile has
            // loaded.
            LocalUserUtils.setUserToken(accessToken, accessTokenExpire, refreshToken, it.userId)
            GeeUtils.destroyCaptcha()

            // Type 0 goes to the home screen; any other type goes to the optional screen and also
            // fires the OpenBA auth event.
            if (it.userType == 0) {
                nav?.navigate(HomeScreen.Main)
            } else {
                nav?.navigate(OptionalScreen.Main)
                AuthManager.triggerEvent(AuthEvent.OpenBA)
            }
        }.onFailure {
            ToastUtils.showErrToast(it.message)
        }
    }
}
