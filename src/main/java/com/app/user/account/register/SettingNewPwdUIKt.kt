/*
 * Builds the screen where a user types a new password twice, sees rule feedback, and submits it
 * through the view model. Each keystroke goes from PasswordField through onPasswordInput, which
 * drops any edit with characters outside the allowed set or longer than 15. The caller's lambda
 * then stores the accepted text as a TextFieldValue in the view model's firstPwd or secondPwd
 * state. On each recomposition SettingNewPwdUI re-derives the rule flags from those two texts, and
 * the flags set the three PasswordRuleRow entries and whether the next-step button is enabled.
 * Visibility toggles and per-field focus live in remembered local state, while the password texts
 * live in the view model state.
 */
package com.app.user.account.register

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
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
import com.app.ui.LoadStateContent
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.getDimWhite
import com.app.ui.theme.smallTextStyle
import com.app.ui.theme.hintTextStyle
import com.app.ui.theme.withPrimaryColor
import com.app.ui.theme.titleTextStyle
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.withSecondaryColor
import com.app.ui.theme.buttonTextStyle
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.kit.KitButton
import com.app.user.account.register.viewModel.SettintNewPwdUIEvent
import com.app.user.account.register.viewModel.SettintNewPwdUIState
import com.app.user.account.register.viewModel.SettintNewPwdVM

/**
 * 获取首个输入框聚焦状态
 * @return Boolean 首个输入框是否聚焦
 */
private var MutableState<Boolean>.isFirstFocused: Boolean
    get() = value
    set(value) = let { this.value = value }

/**
 * 获取密码输入框内容
 * @return String 密码输入框当前内容
 */
private var MutableState<String>.password: String
    get() = value
    set(value) = let { this.value = value }

/**
 * 获取确认密码输入框内容
 * @return String 确认密码输入框当前内容
 */
private var MutableState<String>.confirmPassword: String
    get() = value
    set(value) = let { this.value = value }
/**
 * 获取密码可见性状态
 * @return Boolean 密码输入框是否显示为可见状态
 */
private var MutableState<Boolean>.isPasswordVisible: Boolean
    get() = value
    set(value) = let { this.value = value }

/**
 * 获取确认密码可见性状态
 * @return Boolean 确认密码输入框是否显示为可见状态
 */
private var MutableState<Boolean>.isConfirmPasswordVisible: Boolean
    get() = value
    set(value) = let { this.value = value }

/**
 * 密码规则条目组件
 * 用于显示单个密码规则条目，包含图标和文本，根据状态改变颜色
 *
 * @param isMatched 该条规则是否满足要求
 * @param text 规则描述文本内容（仅高亮状态下显示）
 * @param isHighlighted 控制高亮状态开关
 * @param isDisabled 辅助状态标识，影响图标与颜色的选择
 */
@Composable
fun PasswordRuleRow(isMatched: Boolean, text: String, isHighlighted: Boolean = true,
                    isDisabled : Boolean = true) {

    /**
     * 根据不同的状态渲染不同的UI：
     * - 高亮状态根据isMatched与isDisabled显示不同的颜色
     * - 普通状态根据isDisabled显示不同的颜色
     */
    if (isHighlighted) {
        // When highlighted, the text takes the error color only if the rule is unmatched and
        // isDisabled is false. A matched rule or a disabled one keeps the secondary color.
        val textColor = if (isMatched) {
            colorResource(AppColor.current.textSecondary())
        } else if (isDisabled) {
            colorResource(AppColor.current.textSecondary())
        } else {
            colorResource(AppColor.current.error())
        }

        // Only a matched rule gets the success tint. Both unmatched cases share the hint tint, so
        // in this branch the tint is what separates a matched icon from an unmatched one.
        val iconTint = if (isMatched) {
            colorResource(AppColor.current.success())
        } else if (isDisabled) {
            colorResource(AppColor.current.textHint())
        } else {
            colorResource(AppColor.current.textHint())
        }

        // The error icon appears only when the rule is unmatched and not disabled. The first two
        // rule rows on this screen keep the default isDisabled = true, so they show the finished
        // icon even while unmatched and differ only by tint.
        val iconRes =  if(isMatched) R.drawable.icon_finished else if (isDisabled) R.drawable.icon_finished else R.drawable.icon_pwd_error

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier.size(12.dp),
                tint = iconTint
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = text,
                color = textColor,
                style = smallTextStyle()
            )
        }
    } else {
        /**
         * 非高亮状态下的UI渲染，显示固定的匹配规则文本
         */
        val iconRes =  if (isDisabled) R.drawable.icon_pwd_error else R.drawable.icon_finished
        // In the non-highlighted branch, isDisabled true gives the error icon with error tint and
        // error text. Otherwise it gives the finished icon with hint tint and secondary text.
        val iconTint = if (isDisabled) {
            colorResource(AppColor.current.error())
        } else {
            colorResource(AppColor.current.textHint())
        }
        val textColor = if (isDisabled) {
            colorResource(AppColor.current.error())
        } else {
            colorResource(AppColor.current.textSecondary())
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = "",
                modifier = Modifier.size(12.dp),
                tint = iconTint
            )
            Spacer(modifier = Modifier.width(8.dp))
            // This branch ignores the text parameter and always shows the fixed
            // password_rule_match string.
            Text(
                text = stringResource(R.string.password_rule_match),
                color = textColor,
                style = smallTextStyle()
            )
        }
    }
}

/**
 * 密码输入框组件，包含可见性切换和清除功能
 *
 * @param value 输入框当前值
 * @param onValueChange 输入框值变化时的回调
 * @param hint 输入框提示文本
 * @param isVisible 密码可见性状态
 * @param onVisibilityToggle 切换可见性时的回调
 * @param hasContent 是否显示清除按钮
 * @param onClearClick 点击清除按钮时的回调
 * @param isEnabled 调用方传入的状态标识（组件内未使用）
 * @param backgroundColor 背景颜色
 * @param focusedBorderColor 边框颜色（组件内未使用）
 * @param unfocusedBorderColor 边框颜色（组件内未使用）
 * @param borderFocusedColor 边框颜色（组件内未使用）
 * @param textColor 输入文本颜色
 * @param hintColor 提示文本颜色
 */
@Composable
fun PasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    isVisible: Boolean,
    onVisibilityToggle: () -> Unit,
    hasContent: Boolean,
    onClearClick: () -> Unit,
    isEnabled: Boolean,
    backgroundColor: Color,
    focusedBorderColor: Color,
    unfocusedBorderColor: Color,
    borderFocusedColor: Color,
    textColor: Color,
    hintColor: Color
) {
    // The FocusRequester is remembered so the same instance stays attached across recompositions.
    // The clickable modifier below uses it to give the field focus when its area is tapped.
    val focusRequester = remember { FocusRequester()}
    // This is the per-field focus flag written by onFocusChanged. It selects the outer border
    // color and gates the delete icon, and each PasswordField call keeps its own copy.
    val isFocused= remember { mutableStateOf(false)}
    val borderWidth = 1.dp
    val borderColor = colorResource(AppColor.current.outline())
    // Focused fields get the primary color on the outer border, and unfocused ones get the outline
    // color. The decoration Box also draws an outline-colored border in every focus state.
    val borderColorFocus = colorResource(AppColor.current.primary())

    // The field is controlled: it shows only the caller's value. When onPasswordInput rejects an
    // edit and never calls onValueChange, the text on screen stays as it was.
    BasicTextField(
        value = value,
        onValueChange = {newValue->
            onPasswordInput(newValue, onValueChange)
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .focusRequester(focusRequester)
            .clickable { requestFocus(focusRequester) }
            .border(
                borderWidth,
                if (isFocused.isFirstFocused) borderColorFocus else borderColor,
                RoundedCornerShape(8.dp)
            )
            .onFocusChanged {focusState->
                onFirstFocusChanged(isFocused, focusState)
            },
        singleLine = true,
        visualTransformation = if (isVisible) {
            // Masking changes only what is drawn. The value and everything passed to onValueChange
            // stay as plain text.
            VisualTransformation.None
        } else {
            PasswordVisualTransformation()
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Password
        ),
        cursorBrush = SolidColor(colorResource(id = AppColor.current.primary())),
        textStyle = TextStyle(
            color = textColor,
            fontSize = 16.sp
        ),
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor, RoundedCornerShape(8.dp))
                    .border(borderWidth, borderColor, RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text area the remaining width, so the trailing icons
                    // keep their fixed sizes at the end of the row.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The hint shows only for an empty value. innerTextField is drawn after it
                        // in the same Box, so the cursor sits on top of the hint.
                        if (value.isEmpty()) {
                            Text(
                                text = hint,
                                color = hintColor,
                                style = hintTextStyle()
                            )
                        }
                        innerTextField()
                    }

                    // The delete icon needs both a non-empty value and focus, so it disappears
                    // when focus moves to the other field. Tapping it calls the same onClearClick
                    // as the icon_clear image below.
                    if (value.isNotEmpty() && isFocused.isFirstFocused) {
                        composeImage(
                            R.mipmap.common_delete,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(16.dp)
                                .click(200) {
                                    onClearClick()
                                },
                            tint = colorResource(AppColor.current.textSecondary())
                        )
                    }

                    // The trailing icons sit in their own Row, and the clear icon's 16 dp end
                    // padding separates it from the eye icon.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // This second clear icon depends only on the caller's hasContent flag, not
                        // on value or focus.
                        if (hasContent) {
                            composeImage(
                                R.drawable.icon_clear,
                                modifier = Modifier
                                    .padding(end = 16.dp)
                                    .size(16.dp)
                                    .click(200) {
                                        onClearClick()
                                    },
                                tint = colorResource(AppColor.current.textPrimary())
                            )
                        }

                        // The eye icon does not flip anything itself; it calls onVisibilityToggle.
                        // The caller owns the flag, so both the icon and the masking change on the
                        // next recomposition with the new isVisible.
                        composeImage(
                            if (isVisible) R.drawable.common_eyes_open else R.drawable.common_eyes_close,
                            modifier = Modifier
                                .size(20.dp)
                                .clickable { onVisibilityToggle() },
                            tint = colorResource(AppColor.current.textSecondary())
                        )
                    }
                }
            }
        }
    )
}

/**
 * 获取首个输入框聚焦状态
 * @return Boolean 首个输入框是否聚焦
 */
private var MutableState<Boolean>.isFirstFocusedValue: Boolean
    get() = this.value
    set(value) {
        this.value = value
    }

/**
 * 请求获取焦点的函数
 * @param focusRequester 焦点请求器
 */
private fun requestFocus(focusRequester: FocusRequester) {
    focusRequester.requestFocus()
}

/**
 * 处理首个输入框焦点变化的函数
 * @param isFocused 聚焦状态对象
 * @param focusState 焦点状态
 */
private fun onFirstFocusChanged(isFocused: MutableState<Boolean>, focusState: FocusState) {
    // Copies the focus system's state into the field's own flag. This write is what recomposes
    // PasswordField with the focused border color and the delete icon.
    isFocused.isFirstFocusedValue = focusState.isFocused
}

/**
 * 处理密码输入的函数，仅接受允许字符集内且不超过最大长度的输入
 * @param newValue 输入的新值
 * @param onValueChange 输入变化回调
 */
private fun onPasswordInput(newValue: String, onValueChange: (String) -> Unit) {
    // This upper bound means no stored password can exceed 15 characters, which matches the 8..15
    // checks in SettingNewPwdUI.
    val maxLen = 15
    // The whole new value is checked, not just the added characters. A paste with one character
    // outside the class, or one that would make the text 16 characters long, is rejected whole
    // rather than trimmed. An empty string matches, so deleting every character by keyboard is
    // accepted.
    if (newValue.matches(Regex("^[a-zA-Z0-9`~!@#$%^&*()_+-={}\\[\\]|;:\"<>,.?/\\s]*$")) && newValue.length <= maxLen) {
        // Only accepted values reach the caller, which stores them in the view model state.
        onValueChange(newValue)
    }
}

/**
 * 设置新密码页面主要UI组件
 * @param navController 导航控制器
 * @param account 用户账号
 * @param clientCode 客户端代码
 */
@Composable
fun SettingNewPwdUI(navController: Nav3Controller, account: String, clientCode: String) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so state and event
    // survive recomposition of this function.
    val vm = viewModel<SettintNewPwdVM>()
    val state = vm.state
    val event = vm.event

    // 状态管理
    val isPasswordVisibleState = remember { mutableStateOf(false) }
    val isConfirmPasswordVisibleState = remember { mutableStateOf(false) }
    val passwordState = remember { mutableStateOf("") }
    val confirmPasswordState = remember { mutableStateOf("") }

    // 两次输入的长度是否均在8到15之间
    val password1 = state.firstPwd.value.text
    // The rule flags read the view model's texts, which contain only what onPasswordInput accepted
    // or what a clear click reset to empty.
    val password2 = state.secondPwd.value.text
    // Both lengths must lie in 8..15. For example, 8 and 15 characters pass, while 7 and 9 do not
    // because the first is too short.
    val isEnabled = password1.length in 8..15 && password2.length in 8..15

    // 密码规则验证逻辑
    val password1Valid = password1.length in 8..15
    val password2Valid = password2.length in 8..15
    // isDigit and isUpperCase accept Unicode categories in general, but the input filter limits
    // the text to ASCII letters, digits, the listed symbols and whitespace.
    val password1HasDigit = password1.any { it.isDigit() }
    val password2HasDigit = password2.any { it.isDigit() }
    val password1HasUpper = password1.any { it.isUpperCase() }
    val password2HasUpper = password2.any { it.isUpperCase() }
    val passwordsMatch = password1 == password2

    // 计算各项规则的满足状态
    val lengthMatched = password1Valid || password2Valid
    // These are ANDs: each password needs its own digit and its own uppercase letter. These flags
    // feed only the button, while the rule row uses a looser OR form.
    val containsNumberMatched = password1HasDigit && password2HasDigit
    val containsUpperCaseMatched = password1HasUpper && password2HasUpper
    // Two empty strings compare equal, so this is true on first display. The third rule row
    // offsets that by also requiring both texts to be non-empty before it highlights.
    val passwordMatched = passwordsMatch

    // The empty handler consumes the system back action, so this screen is left only through the
    // title bar's back icon, which calls navController.goBack().
    BackHandler {}
    LoadStateContent(state.loadState)

    val password1Hint = stringResource(R.string.input_password)
    val password2Hint = stringResource(R.string.input_password_again)
    val user_format_password1_str = stringResource(R.string.password_rule_length)
    val user_format_password2_str = stringResource(R.string.password_rule_complexity)
    val user_format_password3_str = stringResource(R.string.user_formawt_pwd_double_str)



    // Keyed on Unit, so the controller is bound once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { vm.bindController(navController) }
    AppTitleUI({
        // 返回按钮
        Row(
            modifier = Modifier.height(36.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            composeImage(
                R.mipmap.app_jiantou_back,
                modifier = Modifier
                    .size(24.dp)
                    .click(200) {
                        navController.goBack()
                    },
                tint = colorResource(AppColor.current.textPrimary())
            )
        }
    }) {

        // 主布局
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(18.dp))
            Text(
                text = stringResource(R.string.user_setting_new_pwd_str),
                style = withPrimaryColor(titleTextStyle()),
            )
            Spacer(modifier = Modifier.height(12.dp))

            // 显示账号
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.user_title_account_str),
                    style = withSecondaryColor(smallTextStyle())
                )
                // The account line shows clientCode, while the confirm event sends the account
                // argument.
                Text(
                    text = clientCode,
                    style = withPrimaryColor(bodyTextStyle())
                )
            }
            Spacer(modifier = Modifier.height(26.dp))

            // 第一个密码输入框
            PasswordField(
                value = state.firstPwd.value.text,
                onValueChange = { newValue ->
                    state.firstPwd.value = TextFieldValue(newValue)
                },
                hint = password1Hint,
                isVisible = isPasswordVisibleState.isPasswordVisible,
                onVisibilityToggle = {
                    isPasswordVisibleState.isPasswordVisible = !isPasswordVisibleState.isPasswordVisible
                },
                hasContent = passwordState.password.isNotEmpty(),
                onClearClick = {
                    state.firstPwd.value = TextFieldValue("")
                },
                isEnabled = passwordState.password.isNotEmpty() && !isEnabled,
                backgroundColor = colorResource(AppColor.current.outline()),
                focusedBorderColor = colorResource(AppColor.current.outline()),
                unfocusedBorderColor = colorResource(AppColor.current.outline()),
                borderFocusedColor = colorResource(AppColor.current.outline()),
                textColor =  colorResource(id = AppColor.current.textPrimary()),
                hintColor =  colorResource(AppColor.current.textHint())
            )

            Spacer(modifier = Modifier.height(16.dp))
            // The second field mirrors the first, but it writes secondPwd, clears secondPwd and
            // uses its own visibility flag.
            PasswordField(
                value = state.secondPwd.value.text,
                onValueChange = { newValue ->
                    state.secondPwd.value = TextFieldValue(newValue)
                },
                hint = password2Hint,
                isVisible = isConfirmPasswordVisibleState.isConfirmPasswordVisible,
                onVisibilityToggle = {
                    isConfirmPasswordVisibleState.isConfirmPasswordVisible = !isConfirmPasswordVisibleState.isConfirmPasswordVisible
                },
                hasContent = confirmPasswordState.confirmPassword.isNotEmpty(),
                onClearClick = {
                    state.secondPwd.value =TextFieldValue("")
                },
                isEnabled =confirmPasswordState.confirmPassword.isNotEmpty() && !passwordMatched,
                backgroundColor = colorResource(AppColor.current.outline()),
                focusedBorderColor = colorResource(AppColor.current.outline()),
                unfocusedBorderColor = colorResource(AppColor.current.outline()),
                borderFocusedColor = colorResource(AppColor.current.outline()),
                textColor = colorResource(id = AppColor.current.textPrimary()),
                hintColor = colorResource(AppColor.current.textHint())
            )

            // Of the three rule rows below, only the match row passes its own highlight and
            // disable flags. Both fields filled and equal gives the highlighted matched form with
            // success tint. Both filled but different gives the non-highlighted error form. If
            // either field is empty, it gives the neutral non-highlighted form.
            Spacer(modifier = Modifier.height(12.dp))

            // 错误提示/密码规则显示区域
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 密码规则显示
                PasswordRuleRow(
                    isMatched = lengthMatched,
                    text = user_format_password1_str
                )
                // Each half is an OR across both passwords. With "abc1" and "ABC", the digit comes
                // from the first and the uppercase letter from the second, so the row shows
                // matched even though containsNumberMatched is false and the button stays
                // disabled.
                PasswordRuleRow(
                    isMatched = (password1HasDigit || password2HasDigit) && (password1HasUpper || password2HasUpper),
                    text = user_format_password2_str
                )
                // 密码一致规则
                PasswordRuleRow(
                    isMatched = passwordMatched,
                    text = user_format_password3_str,
                    isHighlighted = passwordMatched && password1.isNotEmpty() && password2.isNotEmpty(),
                    isDisabled = password1.isNotEmpty() && password2.isNotEmpty()
                )
            }

            Spacer(modifier = Modifier.height(28.dp))

            // 下一步按钮
            val user_verify_next_step_str = stringResource(R.string.user_verify_next_step)
            // Enabled only when both lengths are in 8..15, each password has a digit and an
            // uppercase letter, and the two are equal. For example, "Abcdefg1" typed twice enables
            // it, while "abcdefg1" typed twice does not.
            KitButton(
                user_verify_next_step_str,
                0.dp,
                enabled =  isEnabled && containsNumberMatched && containsUpperCaseMatched && passwordMatched,
                shape = RoundedCornerShape(22.dp),
                textStyle = buttonTextStyle().copy(color = getDimWhite(AppColor.current))
            ) {
                // Only the account is passed here; the two passwords are not arguments and remain
                // in the view model's state.
                event.confirmEvent(account)
            }
            Spacer(modifier = Modifier.height(18.dp))
        }
    }
}
