/*
 * Draws the login screen, letting the user sign in by email or by phone, with the phone using
 * either a password or an SMS code. LoginUI takes its state, event handler and dialog flags from
 * LoginVM and sends each user action back through vm.event. The private helpers at the end are the
 * callbacks handed to the back button and the notice dialogs. On entry the screen closes every
 * socket and then gives the navigation controller to the ViewModel, so navigation started by the
 * ViewModel relies on that call having run.
 */
package com.app.user.account.login.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.AppActivityManager
import com.app.base.utils.kt.callPhoneNumber
import com.app.socket.SocketManage
import com.app.ui.LoadStateContent
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.captionStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.emphasisStyle
import com.app.ui.theme.titleStyle
import com.app.ui.theme.withButtonColor
import com.app.ui.theme.withPrimaryColor
import com.app.ui.theme.withSecondaryColor
import com.app.ui.ui.AgreementText
import com.app.ui.ui.components.SpacedTwoContentLayout
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.autoCloseKeyboard
import com.app.ui.ui.compose.statusBarHeight
import com.app.ui.ui.dialog.showLoginNoticeDialog
import com.app.ui.ui.dialog.showNoticeDialog
import com.app.ui.ui.dialog.showRegisterLoginDialog
import com.app.user.account.login.bean.LoginType
import com.app.user.account.login.dialog.SmsCodeNotReceiveDialog
import com.app.user.account.login.state.LoginUiState
import com.app.user.account.login.viewmodel.LoginVM

@Composable
fun LoginUI(
    navController: Nav3Controller,
    showBackButton: Boolean = false,
) {
    // viewModel() returns the LoginVM scoped to the current owner, so this state survives
    // recomposition and is shared by every read of vm below.
    val vm = viewModel<LoginVM>()
    val uiState = vm.state
    val uiEvent = vm.event
    val loginStatusState = vm.loginStatusState
    // Counts taps on the title. It lives in remember, so it resets whenever the screen leaves
    // composition.
    val currentClickNum = remember { mutableIntStateOf(0) }

    // Without a back button the system back press is swallowed
    if (!showBackButton) {
        BackHandler {
            doNothing()
        }
    }

    // Keyed on Unit, this runs once each time LoginUI enters composition. Sockets are closed
    // before the controller is attached.
    LaunchedEffect(Unit) {
        SocketManage.closeAllSockets()
        vm.attachController(navController)
    }
    // derivedStateOf recomputes only when one of the text or mode states it reads changes, and the
    // result enables the login button. Example: in phone code mode with phone "138" and smsCode
    // "12345", the length is 5, not 6, so the value is false. Typing a sixth digit makes it true.
    val isClickEnable by remember {
        derivedStateOf {
            when {
                uiState.loginType.value == LoginType.Email -> vm.emailState.account.value.text.isNotEmpty() && vm.emailState.password.value.text.isNotEmpty()
                vm.phoneState.isPasswordLogin.value -> vm.phoneState.phone.value.text.isNotEmpty() && vm.phoneState.password.value.text.isNotEmpty()
                else -> vm.phoneState.phone.value.text.isNotEmpty() && vm.phoneState.smsCode.value.text.length == 6
            }
        }
    }
    // Local flag for the "code not received" dialog. Only the right-hand link in phone code mode
    // sets it to true.
    val isShowSmsCodeDialog = remember { mutableStateOf(false) }
    SmsCodeNotReceiveDialog(isShowSmsCodeDialog) {
        dialSmsHotline()
    }
    // Every dialog shares currentErrorMsg, so the text shown is whatever message the ViewModel
    // stored last.
    showNoticeDialog(loginStatusState.isShowNoMatchDialog, loginStatusState.currentErrorMsg.value)
    // The second callback routes to the reset-password screen.
    showLoginNoticeDialog(
        loginStatusState.isShowFrozenDialog,
        loginStatusState.currentErrorMsg.value,
        { dialHotline() },
        { navigateToResetPwd(navController) })
    // Not-registered dialog: the first callback opens the register screen and the second switches
    // the form to email login.
    showRegisterLoginDialog(
        loginStatusState.isShowNotRegisterDialog, loginStatusState.currentErrorMsg.value,
        { navigateToUserHome(navController) },
        { selectEmailLogin(uiState) })
    LoadStateContent(uiState.loadState)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .autoCloseKeyboard()
            .background(AppColor.current.pageBackground.colorResource())
            .padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(statusBarHeight()))
        // The back row appears only when a back button is requested. Otherwise the BackHandler
        // above handles back presses instead.
        if (showBackButton) {
            /// {返回按钮}
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                BackIconButton {
                    navigateBack(navController)
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        /// {登录}
        // Tapping the title ten times opens the dynamic URL screen
        val defaultNum = if (currentClickNum.intValue == 10) 1_000 else 10
        Text(
            stringResource(R.string.user_login),
            modifier = Modifier
                .click(defaultNum) {
                    if (currentClickNum.intValue == 10) {
                        UserScreen.navigateToDynamicUrl(navController)
                    } else {
                        currentClickNum.intValue++
                    }
                }
            ,
            style = titleStyle.withPrimaryColor()
        )
        Spacer(Modifier.height(8.dp))
        /// {邮箱和手机切换}
        Row(
            modifier = Modifier
                .height(56.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Builds one tab per entry in loginTypeList, in list order. The tab equal to
            // loginType.value gets the emphasis style and a 16 by 3 dp underline bar.
            uiState.loginTypeList.forEach { loginType ->
                val isSelected = loginType == uiState.loginType.value
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .click(200) {
                            // Tab changes go through the event handler, which lets the ViewModel
                            // react to the switch.
                            uiEvent.selectLoginType(loginType)
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(Modifier.height(17.dp))
                    Text(
                        loginType.title,
                        style = if (isSelected) emphasisStyle.withPrimaryColor() else bodyStyle.withSecondaryColor()
                    )
                    Spacer(Modifier.height(4.dp))
                    if (isSelected) {
                        Spacer(
                            Modifier
                                .height(3.dp)
                                .width(16.dp)
                                .background(
                                    AppColor.current.primary.colorResource(),
                                    RoundedCornerShape(10.dp)
                                )
                        )
                    }
                }
                Spacer(Modifier.width(20.dp))
            }
        }
        Spacer(Modifier.height(12.dp))
        /// {输入框}
        when (uiState.loginType.value) {
            LoginType.Email -> LoginEmailUI(vm.email)
            LoginType.Phone -> LoginPhoneUI(vm.phone)
        }
        Spacer(Modifier.height(16.dp))
        // The left slot is filled only for phone login. Its label names the other phone mode, so
        // in password mode it offers code login and the reverse.
        SpacedTwoContentLayout({
            if (uiState.loginType.value == LoginType.Phone)
                Text(
                    stringResource(if (vm.phoneState.isPasswordLogin.value) R.string.user_verify_code_login else R.string.user_password_login),
                    modifier = Modifier.click(200) {
                        uiEvent.changePhoneLoginType()
                    },
                    style = captionStyle.withSecondaryColor()
                )
        }, {
            // In phone code mode the right link opens the code-not-received dialog. In email mode
            // or phone password mode it calls forgetPassword.
            Text(
                if (uiState.loginType.value == LoginType.Phone && !vm.phoneState.isPasswordLogin.value) stringResource(
                    R.string.user_verify_not_receive_code
                ) else stringResource(R.string.forgot_password),
                modifier = Modifier.click(200) {
                    if (uiState.loginType.value == LoginType.Phone && !vm.phoneState.isPasswordLogin.value) {
                        isShowSmsCodeDialog.value = true
                    } else {
                        uiEvent.forgetPassword()
                    }
                },
                style = captionStyle.withSecondaryColor(),
                textAlign = TextAlign.End
            )
        }, horizontalSpacing = 16.dp)
        Spacer(Modifier.height(32.dp))
        /// {我已阅读并同意}
        AgreementText { uiEvent.disclaimersEvent() }
        Spacer(Modifier.height(12.dp))
        /// {登录按钮}
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(
                    (if (isClickEnable) AppColor.current.primary else AppColor.current.buttonDisabled).colorResource(),
                    RoundedCornerShape(30.dp)
                )
                .click(200) {
                    // The click handler is always attached, but loginEvent fires only while
                    // isClickEnable is true. The background color follows the same flag, so what
                    // the user sees matches what the button does.
                    if (isClickEnable)
                        uiEvent.loginEvent()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                stringResource(R.string.user_login),
                style = emphasisStyle.withButtonColor()
            )
        }
        Spacer(Modifier.height(12.dp))
        /// {立即注册}
        Row(
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A single space is passed as the format argument of no_account before the register
            // link.
            Text(
                stringResource(R.string.no_account, " "),
                style = captionStyle.withPrimaryColor()
            )
            Text(
                stringResource(R.string.register_now),
                modifier = Modifier
                    .click(200) {
                        uiEvent.registerEvent()
                    },
                style = captionStyle.copy(color = AppColor.current.primary.colorResource())
            )
        }
    }
}

/**
 * Pops one entry off the back stack. Only the back button shown when showBackButton is true calls
 * it.
 */
private fun navigateBack(navController: Nav3Controller) {
    navController.popBackStack()
}

/**
 * Empty body. Handing it to BackHandler consumes the back press without any other effect.
 */
private fun doNothing() {
}

/**
 * Writes loginType directly instead of calling uiEvent.selectLoginType, and the write recomposes
 * the tab row and input form as email.
 */
private fun selectEmailLogin(uiState: LoginUiState) {
    uiState.loginType.value = LoginType.Email
}

/**
 * Second callback of the frozen-account dialog.
 */
private fun navigateToResetPwd(navController: Nav3Controller) {
    UserScreen.navigateToResetPwd(navController)
}

/**
 * Dials through callPhoneNumber with the main activity from AppActivityManager. It is called when
 * the user confirms the code-not-received dialog.
 */
private fun dialSmsHotline() {
    callPhoneNumber(AppActivityManager.mainActivity, "5550100")
}

/**
 * Opens the register screen through UserScreen.navigateToRegister. It is the first callback of the
 * not-registered dialog.
 */
private fun navigateToUserHome(navController: Nav3Controller) {
    UserScreen.navigateToRegister(navController)
}

/**
 * First callback of the frozen-account dialog. It dials the same literal number as dialSmsHotline.
 */
private fun dialHotline() {
    callPhoneNumber(AppActivityManager.mainActivity, "5550100")
}
