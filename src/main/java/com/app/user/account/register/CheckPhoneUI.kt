/*
 * Renders the registration step that verifies a phone number, and keeps the entered values in the
 * CheckPhoneVM state so they outlive recomposition. The phone field, area-code prefix, code field
 * and countdown label all read and write `viewModel.state`. Sending a code and confirming are
 * passed on to callbacks in `viewModel.event`. A keyed LaunchedEffect runs the resend countdown
 * once the state's countdown flag turns true. The confirm button is enabled only while a derived
 * check passes on the phone length and the code. BorderedBox draws both input rows and shows an
 * accent border on the focused one.
 */
package com.app.user.account.register

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.getDimWhite
import com.app.ui.theme.titleFont
import com.app.ui.theme.titleStyle
import com.app.ui.theme.noteFont
import com.app.ui.theme.noteStyle
import com.app.ui.theme.confirmStyle
import com.app.ui.ui.compose.TitleContainer
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.kit.KitButton
import com.app.user.account.login.ui.AreaCodeUI
import com.app.user.account.login.dialog.SmsCodeNotReceiveDialog as NoReceiveCodeDialog
import com.app.user.account.register.viewModel.CheckPhoneVM

import kotlinx.coroutines.delay

/**
 * 注册验证手机号
 */
@Composable
internal fun CheckPhoneUI(navController: Nav3Controller, isPhone: String = "false", sessionKey: String = ""){
    // `viewModel()` returns the instance held by the current ViewModelStoreOwner, so `state` and
    // `event` below point to the same objects on every recomposition.
    val viewModel = viewModel<CheckPhoneVM>()
    val state = viewModel.state
    val event = viewModel.event
    // 区域码选择界面状态
    val isShowAreaDialog = remember { mutableStateOf(false) }
    // These flags only pick the border color of each BorderedBox, and each one is set from its own
    // field's focus callback.
    var isPhoneFocused by remember { mutableStateOf(false) }
    var isCodeFocused by remember { mutableStateOf(false) }
    val phoneFocusRequester = remember { FocusRequester() }
    val codeFocusRequester = remember { FocusRequester() }
    // Shared with NoReceiveCodeDialog, which reads this flag; the "not received" text at the
    // bottom sets it to true.
    val isShowDialog = remember { mutableStateOf(false) }

    // The area-code picker gets the same MutableState that the prefix row sets to true; a chosen
    // area's countryCode is written into `state.phoneCode`, which the prefix Text shows.
    AreaCodeUI(
        isShowAreaDialog,
        { area ->
            state.phoneCode.value = area.countryCode
        })
    /**
     * 弹窗显示
     */
    NoReceiveCodeDialog(isShowDialog)

    // 重用加载状态
    LoadStateContent(state.loadState)

    // 验证码倒计时,isPhoneCountDown 变化时重新启动
    LaunchedEffect(state.isPhoneCountDown.value) {
        // Each pass waits one second and then subtracts one, so a start of 60 with the flag true
        // reaches 0 after about 60 seconds; the loop also stops early if the flag is cleared from
        // elsewhere.
        while (state.isPhoneCountDown.value && state.countDownPhoneSeconds.value > 0) {
            delay(1000)
            state.countDownPhoneSeconds.value -= 1
        }
        // Clearing the flag changes the effect key, so the effect starts again, finds the flag
        // false, skips the loop and only writes false once more; the label then switches back to
        // the send text.
        state.isPhoneCountDown.value = false  // 倒计时结束
    }
    LaunchedEffect(Unit) {
        // Keyed on Unit, so `init` runs once each time this screen enters composition, not on
        // every recomposition.
        viewModel.init(navController)
    }
    // 使用导航栏封装的容器布局,提供统一的页面框架样式
    TitleContainer(
        header = {
            Row(
                modifier = Modifier.height(36.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow has no ripple and sends its navigateUp call through
                // DebouncedClick rather than calling it directly.
                composeImage(
                    id = R.mipmap.app_jiantou_back,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            indication = null, // 禁用水波纹
                            interactionSource = MutableInteractionSource(),
                            onClick = {
                                DebouncedClick {
                                    navController.navigateUp()
                                }.onDebouncedClick()
                            }),
                    color = colorResource(id = AppColor.current.primaryIcon)
                )
            }
        }
    ) {
        // The page background, fill and padding are applied in this order, so the background also
        // covers the padded area.
        Column(
            modifier = Modifier
                .background(colorResource(id = AppColor.current.pageBackground))
                .fillMaxSize()
                .padding(vertical = 32.dp)
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(R.string.user_check_phone_str),
                style = titleStyle(titleFont())
            )
            Spacer(modifier = Modifier.height(24.dp))
            // 手机号
            BorderedBox(isFocused = isPhoneFocused) { // 传递焦点状态
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.clickable(
                            indication = null, // 禁用水波纹
                            interactionSource = remember { MutableInteractionSource() }
                        ) { isShowAreaDialog.value = true },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Reads `state.phoneCode`, so this prefix shows a new value as soon as the
                        // area picker callback writes it.
                        Text(text = state.phoneCode.value, style = noteStyle(noteFont()).copy(fontSize = 16.sp))
                        Spacer(Modifier.width(8.dp))
                        composeImage(R.mipmap.app_sanjiaoxing_down, modifier = Modifier.size(9.dp, 5.dp), color = colorResource(id = AppColor.current.primaryIcon))
                    }
                    Spacer(Modifier.width(8.dp))
                    // Input longer than 15 characters is dropped, not cut: with 15 digits already
                    // entered, a 16th keystroke leaves the value unchanged, which matches the
                    // upper bound of the 7..15 confirm check.
                    PhoneInputField(
                        modifier = Modifier
                            .weight(1f)
                            .height(20.dp),
                        text = state.phoneNum.value,
                        focusRequester = phoneFocusRequester,
                        placeholder = R.string.common_input_phone,
                        textStyle = TextStyle(
                            color = colorResource(AppColor.current.primaryText),
                            fontSize = 14.sp
                        ),
                        onValueChange = { if (it.text.length <= 15) state.phoneNum.value = it },
                        onFocusChanged = { focused, t ->
                            isPhoneFocused = focused // 更新焦点状态
                        }
                    )


                }
            }
            Spacer(Modifier.height(16.dp))

            // 验证码
            BorderedBox(isFocused = isCodeFocused) {
                Row(
                    Modifier
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Unlike the phone field, this field puts no length limit on the code; the
                    // confirm check only needs it to be non-empty.
                    PhoneInputField(
                        modifier = Modifier
                            .weight(1f)
                            .height(20.dp),
                        text = state.verifyCode.value,
                        focusRequester = codeFocusRequester,
                        placeholder = R.string.common_input_verify_code,
                        textStyle = TextStyle(
                            color = colorResource(AppColor.current.primaryText),
                            fontSize = 14.sp
                        ),
                        onValueChange = { state.verifyCode.value = it },
                        onFocusChanged = { focused, t ->
                            isCodeFocused = focused
                        }
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    // A 1dp-wide, 20dp-tall bar that separates the code field from the send label.
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .height(20.dp)
                            .background(
                                colorResource(AppColor.current.textLightGray1Card),
                                shape = RoundedCornerShape(10.dp)
                            )
                    )
                    // Each tap passes the screen arguments `isPhone` and `sessionKey` to the
                    // send-code callback; this row does not look at the countdown flag itself.
                    Row(
                        modifier = Modifier.clickable(indication = null,  // 禁用水波纹
                            interactionSource = remember { MutableInteractionSource() }) {
                            event.sendCodeEvent.invoke(isPhone, sessionKey)
                        },
                        verticalAlignment = Alignment.Top
                    ) {
                        Spacer(modifier = Modifier.width(10.dp))
                        // While counting down, the seconds are formatted into the "already sent"
                        // string and drawn in the light gray color; otherwise the send label is
                        // drawn in the fuchsia color.
                        Text(
                            text = if ((state.isPhoneCountDown.value)) stringResource(
                                R.string.user_have_already_send, state.countDownPhoneSeconds.value
                            )
                            else {
                                stringResource(R.string.user_send_verify)
                            },
                            style = noteStyle(noteFont()).copy(
                                color = colorResource(
                                    if ((state.isPhoneCountDown.value))
                                        AppColor.current.textLightGray1Card
                                    else
                                        AppColor.current.textFuchsia
                                )
                            )
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                // The weighted spacer takes all free width, which pushes the "not received" text
                // to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.user_verify_not_receive_code),
                    modifier = Modifier
                        .clickable(onClick = {
                            isShowDialog.value = true
                        }),
                    style = noteStyle(noteFont())
                )
            }
            Spacer(modifier = Modifier.height(28.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 确认按钮
                val isEnabled by remember {
                    // Remembered with no keys and recomputed only when the phone or code text it
                    // reads changes; for example, 6 phone digits give false, and 11 digits with
                    // code "1234" give true.
                    derivedStateOf {
                        // 验证手机号（7-15位）
                        val phoneValid = state.phoneNum.value.text.length in 7..15
                        // 验证验证码（非空）
                        val codeValid = state.verifyCode.value.text.length > 0
                        // 表单有效 = 手机号有效 && 验证码有效
                        phoneValid && codeValid
                    }
                }
                // The button's enabled state follows `isEnabled`, and a click only invokes the
                // confirm callback, with no arguments, so the confirm step works from the state
                // held in the view model.
                KitButton(
                    text = stringResource(R.string.common_confirm),
                    horizontalPadding = 0.dp,
                    shape = RoundedCornerShape(22.dp),
                    enabled = isEnabled,
                    textStyle = confirmStyle().copy(
                        color = getDimWhite(AppColor.current)
                    ),
                    onClick = {
                        event.confirmEvent.invoke()
                    },
                )
            }
        }
    }

}


/**
 * Gives both inputs a fixed 48dp row with an 8dp rounded surface and 16dp of inner horizontal
 * padding, and centers the content vertically at the start.
 */
@Composable
private fun BorderedBox(
    isFocused: Boolean,
    content: @Composable () -> Unit
) {
    // When the field is not focused, the border uses the same surface color as the background, so
    // it can't be seen; focus changes it to the accent color.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(
                color = colorResource(id = AppColor.current.surface),
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                width = 1.dp,
                color = if (isFocused)
                    colorResource(AppColor.current.accent)
                else
                    colorResource(id = AppColor.current.surface),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        content() // 内容由调用方提供
    }
}
