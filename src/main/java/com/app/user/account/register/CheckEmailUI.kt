/*
 * Builds the email verification screen, where the user types an email, requests a code and then
 * submits the email together with a code of up to six digits. Text, countdown and load status live
 * in mutable state holders on the `CheckEmailVM` state object, and this screen both reads and
 * writes them directly. Sending and verifying are delegated to the view model's event object. A
 * `LaunchedEffect` keyed on the countdown flag runs the resend timer. `InputFrame` draws the
 * bordered box whose outline shows which field has focus. The back, clear and send taps share the
 * global `lastClickTime`, so a tap on any of them blocks the others for 200 ms.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.VertifyUtils
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.buttonTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.getDimWhite
import com.app.ui.theme.titleStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.kit.KitButton
import com.app.user.account.login.dialog.SmsCodeNotReceiveDialog as NoReceiveCodeDialog
import com.app.user.account.register.viewModel.CheckEmailVM
import kotlinx.coroutines.delay

/**
 * Screen entry point; the `navController` is passed to the view model on first composition and is
 * used by the back arrow to pop this screen.
 */
@Composable
fun CheckEmailUI(navController: Nav3Controller) {
    // Looks up the view model in the nearest `ViewModelStoreOwner` and fails fast with `error`
    // when none is provided. The owner's default creation extras are passed when it offers a
    // default factory, and `CreationExtras.Empty` otherwise. The same instance is therefore
    // returned across recompositions for as long as that owner lives.
    val viewModel = run {
        run {
            val __checkEmailVMOwner =
                LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            androidx.lifecycle.viewmodel.compose.viewModel<CheckEmailVM>(
                viewModelStoreOwner = __checkEmailVMOwner,
                extras = (if (__checkEmailVMOwner is HasDefaultViewModelProviderFactory) __checkEmailVMOwner.defaultViewModelCreationExtras else CreationExtras.Empty)
            )
        }
    }
    // `state` and `event` are read once per composition; the holders inside `state` are what
    // trigger recomposition when their values change.
    val state = viewModel.state
    val event = viewModel.event
    // The focus requesters let a tap anywhere on a field's modifier chain move focus to that
    // field.
    val emailFocusRequester = remember { FocusRequester() }
    val emailCodeFocusRequester = remember { FocusRequester() }
    // The focus flags drive the frame border colour and whether the clear icon is shown.
    var isEmailFocused by remember { mutableStateOf(false) }
    var isEmailCodeFocused by remember { mutableStateOf(false) }
    // The `MutableState` itself is handed to the dialog rather than its value, so the dialog works
    // from the same holder that the "not received" link sets to true.
    val isShowDialog = remember { mutableStateOf(false) }
    // Keyed on `Unit`, so `init` runs once each time this screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.init(navController) }
    NoReceiveCodeDialog(isShowDialog)
    LoadStateContent(state.loadState)
    // Restarts whenever the countdown flag changes. When the flag turns true, the loop ticks once
    // per second, counting down from whatever `countDownEmailSeconds` already holds; this effect
    // never resets it. For example, 60 reaches 0 after about 60 ticks and the flag is then
    // cleared. If the flag is cleared elsewhere mid-count, the running loop is cancelled and the
    // restarted effect skips the loop. If the seconds are already 0, the flag is cleared at once.
    LaunchedEffect(state.isEmailCountDown.value) {
        while (state.isEmailCountDown.value && state.countDownEmailSeconds.value > 0) {
            delay(1000)
            state.countDownEmailSeconds.value--
        }
        state.isEmailCountDown.value = false
    }
    AppTitleUI(
        leftContent = {
            Row(
                modifier = Modifier.height(36.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back arrow has no ripple and pops the back stack, subject to the shared 200
                // ms tap guard.
                composeImage(
                    resId = R.mipmap.app_jiantou_back,
                    modifier = Modifier.size(24.dp)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = {
                            // Ignore clicks within 200 ms of the previous one
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - 200 >= lastClickTime) {
                                navController.popBackStack()
                                // The time is recorded only when the pop ran, so taps blocked by
                                // the guard don't extend the blocking window.
                                lastClickTime = currentTime
                            }
                        }),
                    color = colorResource(AppColor.current().text)
                )
            }
        },
        content = {
            Column(
                modifier = Modifier.background(color = colorResource(AppColor.current().background)).fillMaxSize()
                    .padding(vertical = 32.dp).padding(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(text = stringResource(R.string.user_check_email_str), style = titleStyle(titleTextStyle()))
                Spacer(modifier = Modifier.height(24.dp))
                // The frame border turns to the primary colour while the email field has focus.
                InputFrame(isEmailFocused) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        BasicTextField(
                            value = state.emeilNum.value.text,
                            onValueChange = { newValue ->
                                val cleanedValue = newValue.trim()
                                state.emeilNum.value = TextFieldValue(cleanedValue)
                            },
                            modifier = Modifier.weight(1f).focusRequester(emailFocusRequester)
                                .clickable(onClick = { emailFocusRequester.requestFocus() }).onFocusChanged { focusState ->
                                    isEmailFocused = focusState.isFocused
                                },
                            textStyle = TextStyle(
                                color = colorResource(AppColor.current().text),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400)
                            ),
                            singleLine = true,
                            cursorBrush = SolidColor(colorResource(AppColor.current().primary)),
                            decorationBox = { innerTextField ->
                                Box(contentAlignment = Alignment.TopStart) {
                                    // The hint is drawn in the same `Box` as the inner field, so
                                    // it sits under the cursor and disappears with the first
                                    // character.
                                    if (state.emeilNum.value.text.isEmpty()) {
                                        Text(
                                            text = stringResource(R.string.user_input_email_str),
                                            color = colorResource(AppColor.current().hint),
                                            fontSize = 16.sp
                                        )
                                    }
                                    innerTextField()
                                }
                            }
                        )
                        // The clear icon appears only while the field both has text and has focus.
                        if (state.emeilNum.value.text.isNotEmpty()
                            && isEmailFocused
                        ) {
                            composeImage(
                                resId = R.mipmap.common_delete,
                                modifier = Modifier.size(16.dp).clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = {
                                    val currentTime = System.currentTimeMillis()
                                    if (currentTime - 200 >= lastClickTime) {
                                        // Clearing empties the field, which brings the hint back
                                        // and disables the submit button through `isSubmitEnable`.
                                        state.emeilNum.value = TextFieldValue("")
                                        lastClickTime = currentTime
                                    }
                                }),
                                color = colorResource(AppColor.current().icon)
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                InputFrame(isEmailCodeFocused) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Non-digits are dropped first, then any edit whose result exceeds six
                        // characters is rejected whole. Typing "12a34" stores "1234", but pasting
                        // "1234567" leaves the previous value unchanged instead of truncating it.
                        BasicTextField(
                            value = state.emailVerifyCode.value.text,
                            onValueChange = { newValue ->
                                val filteredValue = newValue.filter { it.isDigit() }
                                if (filteredValue.length <= 6) {
                                    state.emailVerifyCode.value = TextFieldValue(filteredValue.trim())
                                }
                            },
                            modifier = Modifier.weight(1f).focusRequester(emailCodeFocusRequester)
                                .clickable(onClick = { emailCodeFocusRequester.requestFocus() }).onFocusChanged { focusState ->
                                    isEmailCodeFocused = focusState.isFocused
                                },
                            textStyle = TextStyle(
                                color = colorResource(AppColor.current().text),
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400)
                            ),
                            singleLine = true,
                            cursorBrush = SolidColor(colorResource(AppColor.current().primary)),
                            decorationBox = { innerTextField ->
                                Box(contentAlignment = Alignment.TopStart) {
                                    if (state.emailVerifyCode.value.text.isEmpty()) {
                                        Text(
                                            text = stringResource(R.string.user_verify_code_hint),
                                            color = colorResource(AppColor.current().hint),
                                            fontSize = 16.sp
                                        )
                                    }
                                    innerTextField()
                                }
                            }
                        )
                        if (state.emailVerifyCode.value.text.isNotEmpty()
                            && isEmailCodeFocused
                        ) {
                            // The end padding separates this clear icon from the send-code label
                            // that follows it in the row.
                            composeImage(
                                resId = R.mipmap.common_delete,
                                modifier = Modifier.padding(end = 8.dp).size(16.dp).clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = {
                                    val currentTime = System.currentTimeMillis()
                                    if (currentTime - 200 >= lastClickTime) {
                                        state.emailVerifyCode.value = TextFieldValue("")
                                        lastClickTime = currentTime
                                    }
                                }),
                                color = colorResource(AppColor.current().icon)
                            )
                        }
                        // The send-code label acts as its button. A request goes out only when no
                        // countdown is running and the email is non-blank and passes
                        // `isValidEmail`. The tap time is recorded even when those checks fail, so
                        // a tap on the greyed label still blocks other taps for 200 ms.
                        Row(
                            modifier = Modifier.clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = {
                                val currentTime = System.currentTimeMillis()
                                if (currentTime - 200 >= lastClickTime) {
                                    // Only send a code when no countdown is running and the email is valid
                                    if (!state.isEmailCountDown.value
                                        && !state.emeilNum.value.text.isBlank()
                                        && VertifyUtils.isValidEmail(state.emeilNum.value.text)
                                    ) {
                                        event.sendCodeEvent()
                                    }
                                    lastClickTime = currentTime
                                }
                            })
                        ) {
                            // During the countdown, the remaining seconds are formatted as, for
                            // example, "42s" into the resend string, and taps do nothing because
                            // the click handler checks the same flag.
                            if (state.isEmailCountDown.value) {
                                Text(
                                    text = stringResource(
                                        R.string.user_verify_resend_sms_code,
                                        "${state.countDownEmailSeconds.value}s"
                                    ),
                                    style = bodyTextStyle().copy(color = colorResource(AppColor.current().hint))
                                )
                            } else {
                                // The label turns primary only under the same email checks the
                                // click handler uses. `isNotEmpty` here and `isBlank` there agree
                                // because the email field trims its input.
                                val sendCodeColor = if (state.emeilNum.value.text.isNotEmpty()
                                    && VertifyUtils.isValidEmail(state.emeilNum.value.text)
                                ) {
                                    colorResource(AppColor.current().primary)
                                } else {
                                    colorResource(AppColor.current().disabled)
                                }
                                Text(
                                    text = stringResource(R.string.user_verify_send_sms_code),
                                    style = bodyTextStyle().copy(color = sendCodeColor)
                                )
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The weighted spacer takes all free width, pushing the "not received" link to
                    // the end of the row.
                    Spacer(modifier = Modifier.weight(1f))
                    // Only opens the dialog; there is no tap guard on this link.
                    Text(
                        text = stringResource(R.string.user_verify_not_receive_code),
                        modifier = Modifier.clickable(onClick = { isShowDialog.value = true }),
                        style = bodyStyle(bodyTextStyle())
                    )
                }
                Spacer(modifier = Modifier.height(28.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // `derivedStateOf` inside `remember` recomputes only when the two text holders
                    // change. It checks only that both fields are non-empty, not the email format
                    // or the code length.
                    val isSubmitEnable = remember {
                        derivedStateOf {
                            state.emeilNum.value.text.isNotEmpty()
                                && state.emailVerifyCode.value.text.isNotEmpty()
                        }
                    }
                    // Submission goes straight to `verifyEmailEvent` with no tap guard; any
                    // further checks happen in the event handler.
                    KitButton(
                        text = stringResource(R.string.common_submit),
                        horizontalPadding = 0.dp,
                        shape = RoundedCornerShape(22.dp),
                        enabled = isSubmitEnable.value,
                        onClick = {
                            event.verifyEmailEvent()
                        },
                        textStyle = buttonTextStyle().copy(color = getDimWhite(AppColor.current()))
                    )
                }
            }
        }
    )
}

/**
 * Draws a 48 dp rounded box filled with the frame colour. The 1 dp border uses the primary colour
 * while `isFocused` is true and the frame colour otherwise, so an unfocused field shows no
 * distinct outline. `content` is placed at the start, vertically centred, inside 16 dp horizontal
 * padding.
 */
@Composable
fun InputFrame(isFocused: Boolean, content: @Composable () -> Unit) {
    val strokeColor = colorResource(AppColor.current().frame)
    val fillColor = colorResource(AppColor.current().primary)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(
                color = colorResource(AppColor.current().frame),
                shape = RoundedCornerShape(8.dp)
            )
            .border(
                width = 1.dp,
                color = if (isFocused) fillColor else strokeColor,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        content()
    }
}
