/*
 * Renders a password-setting screen with two masked input fields, three rule rows, a next-step
 * button and a back-confirmation dialog, all reading and writing text held in the view model's
 * state. SettingPwdUI derives length, digit, uppercase and match flags from state.firstPwd and
 * state.secondPwd on every recomposition and hands them down as error, enabled and colour flags.
 * Each keystroke is filtered to letters and digits, and it is dropped if the result exceeds 15
 * characters; otherwise it replaces the stored TextFieldValue. PasswordTextField draws one field
 * with its clear and visibility icons, and PasswordRuleItem draws one rule line with an optional
 * status icon.
 */
package com.app.user.account.register

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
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
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.ui.LoadStateContent as ComposeRequest
import com.app.ui.theme.AppColor
import com.app.ui.theme.buttonTextColor
import com.app.ui.theme.buttonTextStyle
import com.app.ui.theme.hintTextStyle
import com.app.ui.theme.themeColor
import com.app.ui.theme.themedTextStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.compose.composeImage as ComposeImage
import com.app.ui.ui.compose.click
import com.app.ui.ui.kit.KitButton
import com.app.ui.ui.kit.dialog.SureTwoBtDialog
import com.app.user.account.register.viewModel.SettingPwdVM

/**
 * Draws one single-line password field 48dp high with its own decoration. The caller owns the
 * text, the visibility flag and the interaction source, so this composable keeps no state and
 * reports every change through its callbacks. hasContent is passed apart from value, so the clear
 * icon follows whatever the caller supplies.
 */
@Composable
fun PasswordTextField(
    value:String,
    onValueChange: (String)-> Unit,
    hint: String,
    isVisible: Boolean,
    onVisibilityToggle: ()-> Unit,
    hasContent: Boolean,
    onClearClick: ()-> Unit,
    interactionSource: MutableInteractionSource,
    isError: Boolean,
    backgroundColor: Color,
    focusedBorderColor: Color,
    defaultBorderColor: Color,
    errorBorderColor: Color,
    textColor: Color,
    hintColor: Color,
    isSecondPwd: Boolean = false,
    ) {
    // Focus is read from the same interaction source that is passed to BasicTextField below, which
    // is what lets the border and clear icon follow this field's focus.
    val hasFocus by interactionSource.collectIsFocusedAsState()
    val borderWidth = 1.dp
    // Error wins over focus, so with isError true the error colour shows even while the field is
    // focused.
    val borderColor = if (isError) {
        errorBorderColor
    } else if (hasFocus) {
        focusedBorderColor
    } else {
        defaultBorderColor
    }

    // PasswordVisualTransformation changes only what is drawn; onValueChange still receives the
    // real text.
    val visualTransformation: VisualTransformation =
        if (isVisible) VisualTransformation.None else PasswordVisualTransformation()

    // decorationBox builds the visible frame and calls innerTextField once, which is where the
    // editable text and cursor appear.
    BasicTextField(
        value = value,
        onValueChange = {
            onValueChange(it)
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        singleLine = true,
        textStyle = TextStyle(color = textColor, fontSize = 16.sp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        visualTransformation = visualTransformation,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(themeColor(AppColor.colors.cursor)),
        decorationBox = { innerTextField ->
            // A mismatching confirmation field with content gets the error background
            val fieldBackground = if (isError && isSecondPwd && value.isNotEmpty()) {
                themeColor(AppColor.colors.errorBackground)
            } else {
                backgroundColor
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(fieldBackground, shape = RoundedCornerShape(8.dp))
                    .border(
                        borderWidth,
                        borderColor,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weighted box takes the width left after the icon row, so typed text is
                    // laid out beside the icons rather than under them.
                    Box(modifier = Modifier.weight(1f)) {
                        if (value.isEmpty()) {
                            Text(
                                text = hint,
                                color = hintColor,
                                style = hintTextStyle
                            )
                        }
                        // innerTextField is drawn after the hint, so the cursor sits on top of the
                        // hint in the same Box while the field is empty.
                        innerTextField()
                    }
                    Row(
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The clear icon needs both reported content and focus on this field. On
                        // this screen its click resets the stored value to an empty
                        // TextFieldValue.
                        if (hasContent && hasFocus){
                            ComposeImage(
                                res = R.drawable.icon_clear,
                                modifier = Modifier
                                    .padding(end = 16.dp)
                                    .size(16.dp)
                                    .clickable { onClearClick() },
                                tintColor = themeColor(AppColor.colors.textPrimary)
                            )
                        }
                        // Both painters are loaded on every recomposition and one is picked below:
                        // eyes-open while the text is visible, eyes-closed while it is masked.
                        val expandIcon = painterResource(R.drawable.common_eyes_open)
                        val downIcon = painterResource(R.drawable.common_eyes_close)
                        // The button only calls the caller's toggle; the icon changes after the
                        // caller flips isVisible and this recomposes.
                        IconButton(
                            onClick = onVisibilityToggle,
                            modifier = Modifier
                                .size(20.dp)
                        ) {
                            Icon(
                                painter = if (isVisible) expandIcon else downIcon,
                                contentDescription = "",
                                modifier = Modifier.size(20.dp),
                                tint = themeColor(AppColor.colors.iconTint)
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * Builds the whole screen. It derives the validation flags, wires back handling and the dialog,
 * then lays out the title bar, the two fields, three rule rows and the next-step button.
 */
@Composable
fun SettingPwdUI(navController: Nav3Controller) {
    // viewModel() returns the instance scoped to the nearest owner, so state and event outlive
    // recomposition.
    val vm: SettingPwdVM = viewModel()
    val state = vm.state
    val event = vm.event

    // The visibility flags live only in composition, so they start masked again if the screen
    // leaves composition.
    var isPasswordVisible by remember { mutableStateOf(false) }
    var isConfirmPasswordVisible by remember { mutableStateOf(false) }

    // One remembered source per field keeps focus tracking on the same instance across
    // recompositions.
    val passwordInteractionSource = remember { MutableInteractionSource() }
    val confirmPasswordInteractionSource = remember { MutableInteractionSource() }

    // Both fields must hold 8 to 15 characters, the same range the length rule row below shows
    // as met.
    val isLengthValid = (state.firstPwd.value.text.length in 8..15 && state.secondPwd.value.text.length in 8..15 )
    // Each flag needs both fields to satisfy it. For example, "Abc12345" in the first field and
    // "abc12345" in the second gives hasDigit true but hasUpperCase false, because the second
    // field has no uppercase letter.
    val hasDigit = (state.firstPwd.value.text.any { it.isDigit()} && state.secondPwd.value.text.any { it.isDigit()} )
    val hasUpperCase = (state.firstPwd.value.text.any { it.isUpperCase() } && state.secondPwd.value.text.any { it.isUpperCase() })
    // Two empty fields compare equal, so this is true at start; isLengthValid keeps the button
    // disabled until both fields reach 8 characters.
    val isPasswordMatch = (state.firstPwd.value.text == state.secondPwd.value.text)

    // All four field colours come from the same input-background entry, so the border colour does
    // not change between default, focused and error states. An error then shows only through the
    // second field's background.
    val textFieldBackgroundColor = themeColor(AppColor.colors.inputBackground)
    val focusedBorderColor = themeColor(AppColor.colors.inputBackground)
    val defaultBorderColor = themeColor(AppColor.colors.inputBackground)
    val errorBorderColor = themeColor(AppColor.colors.inputBackground)
    val textColor = themeColor(AppColor.colors.textPrimary)
    val hintColor = themeColor(AppColor.colors.textHint)

    // The system back gesture does not leave the screen. It only raises the dialog, and leaving
    // happens through the dialog's cancel button.
    BackHandler {
        state.showBackDialog.value = true
    }

    // Keyed on Unit, so bindController runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        vm.bindController(navController)
    }
    // The dialog's visibility is state.showBackDialog, and both buttons clear it. The sure button
    // calls settingPwdEvent only when all four flags hold; otherwise it just closes the dialog and
    // the user stays on the screen. The cancel button pops the back stack.
    SureTwoBtDialog(
        show = state.showBackDialog,
        title = stringResource(R.string.set_password_alert_reminder),
        des = stringResource(R.string.user_login_notice),
        sureBtText = stringResource(R.string.continue_register),
        cancelBtText = stringResource(R.string.exit),
        onSureClick = {
            if (isLengthValid && hasDigit && hasUpperCase && isPasswordMatch) {
                event.settingPwdEvent()
            }
            state.showBackDialog.value = false
        },
        onCancelClick = {
            state.showBackDialog.value = false
            navController.popBackStack()
        }
    )

    // Shows the view model's state.loadState; what appears for each state is decided inside that
    // composable.
    ComposeRequest(loadState = state.loadState)

    AppTitleUI(
        topBar = {
            Row(
                modifier = Modifier.height(36.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The on-screen back arrow behaves like the system back gesture and only raises
                // the dialog.
                ComposeImage(
                    res = R.mipmap.app_jiantou_back,
                    modifier = Modifier
                        .size(24.dp)
                        .click(time = 200) {
                            state.showBackDialog.value = true
                        },
                    tintColor = themeColor(AppColor.colors.textPrimary)
                )
            }
        }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(18.dp))
            Text(
                text = stringResource(R.string.user_settinbg_pwd_str),
                style = themedTextStyle(titleTextStyle)
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The first field is in error only when the texts differ and at least one length is
            // outside 8 to 15. For example, "abc" against "abcd" is an error, while "abcdefgh"
            // against "abcdefgX" is not, because both lengths are valid.
            PasswordTextField(
                value = state.firstPwd.value.text,
                onValueChange = {
                    val filteredContent = it.filter { char -> char.isLetterOrDigit() } // 只允许字母和数字
                    if (filteredContent.length <= 15){
                        // The filter runs before the cap. Pasting 20 characters that include 6
                        // symbols keeps 14 and is accepted, while 16 letters or digits are
                        // rejected whole and the field keeps its previous text.
                        state.firstPwd.value = TextFieldValue(filteredContent)
                    }
                },
                hint = stringResource(R.string.input_password),
                isVisible = isPasswordVisible,
                onVisibilityToggle = { isPasswordVisible = !isPasswordVisible },
                hasContent = state.firstPwd.value.text.isNotEmpty(),
                onClearClick = {
                    state.firstPwd.value = TextFieldValue("")
                },
                interactionSource = passwordInteractionSource,
                isError = !isPasswordMatch && !isLengthValid,
                backgroundColor = textFieldBackgroundColor,
                focusedBorderColor = focusedBorderColor,
                defaultBorderColor = defaultBorderColor,
                errorBorderColor = errorBorderColor,
                textColor = textColor,
                hintColor = hintColor
            )
            Spacer(modifier = Modifier.height(16.dp))
            // isSecondPwd lets a mismatch tint this field's background, but only once it has text.
            // Its isError is the plain mismatch flag, so it is true even while this field is still
            // empty.
            PasswordTextField(
                value = state.secondPwd.value.text,
                isSecondPwd = true,
                onValueChange = {
                    val filteredContent = it.filter { char -> char.isLetterOrDigit() }
                    if (filteredContent.length <= 15){
                        // Same letter-or-digit filter and 15-character cap as the first field,
                        // applied to this field alone.
                        state.secondPwd.value = TextFieldValue(filteredContent)
                    }
                },
                hint = stringResource(R.string.input_password_again),
                isVisible = isConfirmPasswordVisible,
                onVisibilityToggle = { isConfirmPasswordVisible = !isConfirmPasswordVisible },
                hasContent = state.secondPwd.value.text.isNotEmpty(),
                onClearClick = {
                    state.secondPwd.value = TextFieldValue("")
                },
                interactionSource = confirmPasswordInteractionSource,
                isError = !isPasswordMatch,
                backgroundColor = textFieldBackgroundColor,
                focusedBorderColor = focusedBorderColor,
                defaultBorderColor = defaultBorderColor,
                errorBorderColor = errorBorderColor,
                textColor = textColor,
                hintColor = hintColor,
            )

            Spacer(modifier = Modifier.height(18.dp))
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The rule rows check either field, while the button checks both. With "Abcdefg1"
                // in the first field and nothing in the second, the length and complexity rows
                // turn green but the button stays disabled.
                PasswordRuleItem(
                    isValidTextColor = state.firstPwd.value.text.length in 8..15 || state.secondPwd.value.text.length in 8..15,
                    value = stringResource(R.string.password_rule_length)
                )
                // The digit and the uppercase letter may come from different fields. A digit only
                // in the first field and an uppercase letter only in the second still marks this
                // row as met.
                PasswordRuleItem(
                    isValidTextColor = (state.firstPwd.value.text.any { it.isDigit() } || state.secondPwd.value.text.any { it.isDigit() })
                            && (state.firstPwd.value.text.any { it.isUpperCase() } || state.secondPwd.value.text.any { it.isUpperCase() }),
                    value = stringResource(R.string.password_rule_complexity)
                )
                // This row turns green only for equal non-empty texts, and its icon appears only
                // once both fields have text, so no tick or error icon shows for two empty fields.
                PasswordRuleItem(
                    isValidTextColor = state.firstPwd.value.text == state.secondPwd.value.text && state.firstPwd.value.text.isNotEmpty(),
                    value = stringResource(R.string.user_formawt_pwd_double_str),
                    iconState = state.firstPwd.value.text == state.secondPwd.value.text
                            && state.firstPwd.value.text.isNotEmpty() && state.secondPwd.value.text.isNotEmpty(),
                    hasIcon = state.firstPwd.value.text.isNotEmpty() && state.secondPwd.value.text.isNotEmpty()
                )
            }
            Spacer(modifier = Modifier.height(48.dp))
            // enabled is the same four-flag condition the dialog's sure button checks before it
            // calls settingPwdEvent.
            KitButton(
                text = stringResource(R.string.user_verify_next_step),
                0.dp,
                shape = RoundedCornerShape(22.dp),
                enabled = isLengthValid && hasDigit && hasUpperCase && isPasswordMatch,
                textStyle = buttonTextStyle.copy(color = buttonTextColor(AppColor.colors)),
                onClick = {
                    event.settingPwdEvent()
                }
            )
        }
    }
}

/**
 * Draws one rule line. isValidTextColor picks the text colour, and iconState defaults to it, so a
 * caller passes iconState only when the icon follows a different condition. hasIcon defaults to
 * false, so on this screen only the match row shows an icon.
 */
@Composable
fun PasswordRuleItem(isValidTextColor: Boolean, value: String, iconState: Boolean = isValidTextColor, hasIcon: Boolean = false) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (hasIcon) {
            // The icon and tint follow iconState: the finished icon with the success tint when
            // true, the error icon with the error tint otherwise.
            Icon(
                painter = painterResource(if (iconState) R.drawable.icon_finished else R.drawable.icon_pwd_error),
                contentDescription = "",
                modifier = Modifier.size(12.dp).padding(end = 0.dp),
                tint = themeColor(if (iconState) AppColor.colors.success else AppColor.colors.error)
            )
            // The 8dp gap is added only alongside the icon, so rows without an icon start their
            // text at the left edge.
            Spacer(modifier = Modifier.size(8.dp))
        }
        // The text colour switches between success and secondary on isValidTextColor alone,
        // regardless of iconState.
        Text(
            text = value,
            color = themeColor(if (isValidTextColor) AppColor.colors.success else AppColor.colors.textSecondary),
            style = hintTextStyle
        )
    }
}
