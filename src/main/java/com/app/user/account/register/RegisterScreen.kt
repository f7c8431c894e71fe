package com.app.user.account.register

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.VertifyUtils
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.captionStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.emphasisStyle
import com.app.ui.theme.titleStyle
import com.app.ui.theme.withButtonColor
import com.app.ui.theme.withPrimaryColor
import com.app.ui.theme.withSecondaryColor
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.CheckEnter
import com.app.ui.ui.compose.InputBox
import com.app.ui.ui.compose.ThrottledClickAction
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.statusBarHeight
import com.app.ui.ui.dialog.showNoticeDialog
import com.app.user.account.login.bean.LoginType
import com.app.user.account.login.ui.AreaCodeUI
import com.app.user.account.register.viewModel.RegisterUiState
import com.app.user.account.register.viewModel.RegisterVM
import kotlinx.coroutines.delay

@Composable
fun RegisterScreen(navController: Nav3Controller) {
    val vm: RegisterVM = viewModel()
    val state = vm.state
    val event = vm.event
    val density = LocalDensity.current
    val tabs = listOf(LoginType.Phone, LoginType.Email)
    val tabInfos = remember { mutableStateListOf(TabInfo(Offset.Zero, 0f), TabInfo(Offset.Zero, 0f)) }
    val indicatorPosition = remember { Animatable(0f) }
    val showAreaDialog = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        vm.initialize(navController)
    }
    LaunchedEffect(state.currentTab.value, tabInfos[state.currentTab.value]) {
        val tab = tabInfos[state.currentTab.value]
        RegisterIndicatorAnimation(indicatorPosition, tab.offset.x + (tab.width - with(density) { 16.dp.toPx() }) / 2).animate()
    }
    CountDown(state.isPhoneCountDown, state.countDownPhoneSeconds)
    CountDown(state.isEmailCountDown, state.countDownEmailSeconds)

    AreaCodeUI(showAreaDialog) { state.phoneCode.value = it.countryCode }
    showNoticeDialog(state.accountPwdError, state.accountPwdErrorMsg.value)
    showNoticeDialog(state.accountPwdMulError, state.accountPwdMulErrorMsg.value)
    showNoticeDialog(state.accountFreezeError, state.accountFreezeErrorMsg.value)
    showNoticeDialog(state.accountToLogin, state.accountToLoginMsg.value)
    LoadStateContent(state.loadState)

    val isPhone = state.currentTab.value == 0
    val isClickEnable = if (isPhone) state.phoneNum.value.text.isNotEmpty() && state.verifyCode.value.text.length == 6
    else VertifyUtils.isValidEmail(state.emeilNum.value.text) && state.emailVerifyCode.value.text.length == 6
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColor.current.pageBackground.colorResource())
            .padding(horizontal = 32.dp),
    ) {
        Spacer(Modifier.height(statusBarHeight()))
        Row(modifier = Modifier.fillMaxWidth().height(44.dp), verticalAlignment = Alignment.CenterVertically) {
            BackIconButton { navController.popBackStack() }
        }
        Spacer(Modifier.height(12.dp))
        Text(stringResource(R.string.app_register), style = titleStyle.withPrimaryColor())
        Spacer(Modifier.height(8.dp))
        /// {手机和邮箱切换}
        Box(modifier = Modifier.height(56.dp).fillMaxWidth()) {
            Row(modifier = Modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
                tabs.forEachIndexed { index, type ->
                    Text(
                        type.title,
                        modifier = Modifier
                            .onGloballyPositioned { tabInfos[index] = TabInfo(it.positionInParent(), it.size.width.toFloat()) }
                            .click(200) { state.currentTab.value = index },
                        style = if (index == state.currentTab.value) emphasisStyle.withPrimaryColor() else bodyStyle.withSecondaryColor()
                    )
                    Spacer(Modifier.width(20.dp))
                }
            }
            Spacer(
                Modifier
                    .align(Alignment.BottomStart)
                    .offset { IntOffset(indicatorPosition.value.toInt(), 0) }
                    .padding(bottom = 8.dp)
                    .height(3.dp)
                    .width(16.dp)
                    .background(AppColor.current.primary.colorResource(), RoundedCornerShape(10.dp))
            )
        }
        Spacer(Modifier.height(12.dp))
        /// {输入框}
        if (isPhone) {
            InputBox(
                input = state.phoneNum,
                hint = stringResource(R.string.user_verify_phone_hint),
                checks = listOf(CheckEnter.Numeric, CheckEnter.MaxLength(15)),
                options = KeyboardOptions(keyboardType = KeyboardType.Phone),
                leadingIcon = {
                    Text(
                        "+" + state.phoneCode.value,
                        modifier = Modifier.click(200) { showAreaDialog.value = true }.padding(end = 12.dp),
                        style = bodyStyle.withPrimaryColor()
                    )
                },
            )
            Spacer(Modifier.height(16.dp))
            CodeInput(state.verifyCode, state.isPhoneCountDown.value, state.countDownPhoneSeconds.value, ThrottledClickAction(200) {
                if (!state.isPhoneCountDown.value && state.phoneNum.value.text.length >= 7) event.sendCodeEvent()
            })
        } else {
            InputBox(
                input = state.emeilNum,
                hint = stringResource(R.string.user_input_email_str),
                checks = listOf(CheckEnter.NoSpaces),
                options = KeyboardOptions(keyboardType = KeyboardType.Email),
            )
            Spacer(Modifier.height(16.dp))
            CodeInput(state.emailVerifyCode, state.isEmailCountDown.value, state.countDownEmailSeconds.value, RegisterSendCodeClick(200, state, event))
        }
        Spacer(Modifier.height(16.dp))
        InviteCodeInput(state)
        Spacer(Modifier.height(32.dp))
        /// {立即注册}
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .background(
                    (if (isClickEnable) AppColor.current.primary else AppColor.current.buttonDisabled).colorResource(),
                    RoundedCornerShape(30.dp)
                )
                .click(200) { if (isClickEnable) event.registerEvent() },
            contentAlignment = Alignment.Center
        ) {
            Text(stringResource(R.string.register_now), style = emphasisStyle.withButtonColor())
        }
    }
}

@Composable
private fun CountDown(isCountDown: MutableState<Boolean>, seconds: MutableState<Int>) {
    LaunchedEffect(isCountDown.value) {
        while (isCountDown.value && seconds.value > 0) {
            delay(1000)
            seconds.value--
        }
        isCountDown.value = false
    }
}

@Composable
private fun CodeInput(code: MutableState<TextFieldValue>, isCountDown: Boolean, seconds: Int, onSend: () -> Unit) {
    InputBox(
        input = code,
        hint = stringResource(R.string.user_verify_code_hint),
        checks = listOf(CheckEnter.Numeric, CheckEnter.MaxLength(6)),
        options = KeyboardOptions(keyboardType = KeyboardType.Number),
        trailingIcon = {
            Text(
                if (isCountDown) stringResource(R.string.user_verify_resend_sms_code, "${seconds}s")
                else stringResource(R.string.user_verify_send_sms_code),
                modifier = Modifier.clickable(interactionSource = null, indication = null, onClick = onSend),
                style = if (isCountDown) captionStyle.withSecondaryColor() else captionStyle.withPrimaryColor()
            )
        },
    )
}

@Composable
private fun InviteCodeInput(state: RegisterUiState) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(AppColor.current.inputBackground.colorResource(), RoundedCornerShape(6.dp))
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BasicTextField(
            value = state.inviteCode.value,
            onValueChange = { state.inviteCode.value = it },
            modifier = Modifier.weight(1f),
            singleLine = true,
            textStyle = bodyStyle.withPrimaryColor(),
            decorationBox = { RegisterInviteCodePlaceholder(state).decorateTextField(it) }
        )
        if (state.inviteCode.value.text.isNotEmpty()) {
            Text("×", modifier = Modifier.clickable(interactionSource = null, indication = null, onClick = RegisterClearInviteCodeClick(200, state)), style = bodyStyle.withSecondaryColor())
        }
    }
}
