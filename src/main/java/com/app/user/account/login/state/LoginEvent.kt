/*
 * Holds the login screen's actions as lambdas; only type selection takes an argument, a LoginType,
 * and the rest take none.
 */
package com.app.user.account.login.state

import androidx.compose.runtime.Stable
import com.app.user.account.login.bean.LoginType

@Stable
data class LoginEvent(
    val selectLoginType: (LoginType) -> Unit,
    val changePhoneLoginType: () -> Unit,
    val forgetPassword: () -> Unit,
    val loginEvent: () -> Unit,
    val registerEvent: () -> Unit,
    val disclaimersEvent: () -> Unit,
)
