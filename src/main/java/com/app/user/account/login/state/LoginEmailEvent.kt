/*
 * Carries the two callbacks the email login fires with an AppUserBean, one to update and one to
 * delete an account, plus a preview instance.
 */
package com.app.user.account.login.state

import androidx.compose.runtime.Stable
import com.app.base.bean.user.AppUserBean

/**
 * desc   : 邮箱登录
 */
@Stable
data class LoginEmailEvent(
    val updateAccountEvent: (AppUserBean) -> Unit,
    val deleteAccountEvent: (AppUserBean) -> Unit,
) {
    companion object {

        private fun noopUpdateAccount(bean: AppUserBean) {}

        private fun noopDeleteAccount(bean: AppUserBean) {}

        private val PREVIEW = LoginEmailEvent(
            updateAccountEvent = ::noopUpdateAccount,
            deleteAccountEvent = ::noopDeleteAccount
        )

        /**
         * Every read returns the same instance, whose callbacks have empty bodies, so nothing runs
         * when they are invoked.
         */
        val preview get() = PREVIEW
    }
}
