/*
 * Provides three single-line Compose text inputs built on BasicTextField: a general box, a
 * password box and a search box. Each one draws its look through a decorationBox lambda that hands
 * the styling parameters to a content helper class. The text lives in a
 * MutableState<TextFieldValue> owned by the caller. Each edit goes to onValueChange, which by
 * default runs the CheckEnter list and writes the new value back only when it is accepted. The
 * password box wraps the general box and adds a remembered hidden flag that selects its visual
 * transformation and is also handed to its decoration helper. Colours and fonts are read from
 * AppColor during composition, as parameter defaults.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.ui.theme.AppColor
import com.app.ui.theme.blue
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultFont
import com.app.ui.theme.fontTextStyle
import com.app.ui.theme.passwordFont

/**
 * General input box. The style defaults (shape, padding, hint colour, icons, border) reach the
 * screen only through the default decorationBox, so a caller who supplies a decorationBox must
 * apply them itself. The default onValueChange captures checks and input, so a custom
 * onValueChange skips validation unless it calls the checks itself. The default onFocusChanged
 * copies the focus state into focused.
 */
@Composable
fun InputBox(
    input: MutableState<TextFieldValue>, hint: String,
    focused: MutableState<Boolean> = mutableStateOf(false),
    onFocusChanged: (FocusState) -> Unit = {
        focused.value = it.isFocused
    },
    focusRequester: FocusRequester = remember { FocusRequester() },
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    hasBorder: Boolean = true,
    enabled: Boolean = true,
    checks: List<CheckEnter> = listOf(),
    backgroundColor: Color = Color.Transparent,
    borderColor: Color = Color.Transparent,
    unfocusedBorderColor: Color = borderColor,
    borderWidth: Dp = 0.dp,
    shape: RoundedCornerShape = RoundedCornerShape(6.dp),
    brush: Brush = SolidColor(colorResource(AppColor.current.cursorColor())),
    contentPadding: Dp = 16.dp,
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions = KeyboardActions.Default,
    hintColor: Color = colorResource(AppColor.current.hintColor()),
    textStyle: TextStyle = fontTextStyle(defaultFont).copy(color = colorResource(AppColor.current.textPrimary)),
    onValueChange: (TextFieldValue) -> Unit = { newValue ->
        onInputChanged(checks, input, newValue)
    },
    alignment: Alignment = Alignment.CenterStart,
    leadingIcon: @Composable RowScope.() -> Unit = {},
    trailingIcon: @Composable RowScope.() -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    minHeight: Dp = 48.dp,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit =
        { InputBoxContent(
            interactionSource, minHeight, shape, backgroundColor, borderWidth,
            unfocusedBorderColor, borderColor, contentPadding, leadingIcon, alignment,
            input, hasBorder, hintColor, trailingIcon, hint, textStyle
        ).renderContent(it) }
) {
    // The modifier attaches the caller's focusRequester, so focus can be moved here from outside,
    // and it reports focus changes to onFocusChanged. The same interactionSource is handed to the
    // decoration, so both see the same interaction events.
    BasicTextField(
        value = input.value, onValueChange = onValueChange,
        textStyle = textStyle,
        keyboardOptions = options,
        keyboardActions = actions,
        cursorBrush = brush,
        decorationBox = decorationBox,
        visualTransformation = visualTransformation,
        modifier = Modifier
            .focusRequester(focusRequester)
            .onFocusChanged(onFocusChanged),
        enabled = enabled,
        maxLines = 1,
        interactionSource = interactionSource,
    )
}

/**
 * Password variant. Its defaults add the NoSpaces check, an Ascii keyboard, the password font and
 * a 1dp border. It passes its own decorationBox to InputBox, so InputBox's shape, contentPadding,
 * alignment and hasBorder never take effect here. It passes no onFocusChanged, so InputBox's
 * default keeps focused up to date.
 */
@Composable
fun InputPasswordBox(
    input: MutableState<TextFieldValue>, hint: String,
    focused: MutableState<Boolean> = mutableStateOf(false),
    focusRequester: FocusRequester = remember { FocusRequester() },
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    checks: List<CheckEnter> = listOf(CheckEnter.NoSpaces),
    brush: Brush = SolidColor(colorResource(AppColor.current.cursorColor())),
    textStyle: TextStyle = fontTextStyle(passwordFont).copy(color = colorResource(AppColor.current.textPrimary)),
    backgroundColor: Color = colorResource(AppColor.current.inputBackground()),
    borderColor: Color = colorResource(AppColor.current.inputBorder()),
    unfocusedBorderColor: Color = borderColor,
    borderWidth: Dp = 1.dp,
    leadingIconColor: Color = colorResource(AppColor.current.iconColor()),
    trailingIconColor: Color = colorResource(AppColor.current.hintColor()),
    hintColor: Color = colorResource(AppColor.current().textHint),
    options: KeyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Ascii
    ),
    leadingIcon: @Composable RowScope.() -> Unit = {},
    trailingIcon: @Composable RowScope.() -> Unit = {},
    minHeight: Dp = 48.dp
) {
    //password reveal
    val passwordHidden = remember { mutableStateOf(true) }

    //password reveal switching
    val visualTransformation by remember {
        // derivedStateOf inside remember recomputes only when passwordHidden changes. Reading it
        // through `by` then recomposes InputBox with the new transformation. A plain remember of
        // the value would keep the first transformation for good.
        derivedStateOf {
            if (passwordHidden.value)
                // Each visible character is masked with the one character from this literal.
                // single() throws unless the string holds exactly one character, so the literal
                // must stay one character long.
                PasswordVisualTransformation("\ua537".single())
            else
                VisualTransformation.None
        }
    }

    // minHeight and borderWidth reach the password decoration as raw floats via .value, not as Dp.
    // passwordHidden is passed along, so the decoration shares the same flag that drives the mask.
    InputBox(
        input = input, hint = hint, focused = focused,
        checks = checks, brush = brush, textStyle = textStyle,
        focusRequester = focusRequester, interactionSource = interactionSource,
        options = options,
        backgroundColor = backgroundColor, borderColor = borderColor,
        borderWidth = borderWidth, unfocusedBorderColor = unfocusedBorderColor,
        visualTransformation = visualTransformation,
        leadingIcon = leadingIcon,
        decorationBox = { InputPasswordBoxContent(
            interactionSource, minHeight.value, backgroundColor,
            borderWidth.value, unfocusedBorderColor, borderColor,
            leadingIcon, input, trailingIconColor, passwordHidden,
            leadingIconColor, trailingIcon, hint, textStyle, hintColor
        ).composePasswordField(it) },
        minHeight = minHeight
    )
}

/**
 * Search variant with a pill shape (100 percent corner radius), a 40dp default height and a blue
 * cursor. Unlike InputBox, it takes no focusRequester, focus callback or enabled flag, so callers
 * cannot move, observe or disable its focus through parameters. By default its edits go through
 * onSearchInputChanged.
 */
@Composable
fun InputBoxSearch(
    input: MutableState<TextFieldValue>, hint: String,
    hasBorder: Boolean = true,
    checks: List<CheckEnter> = listOf(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    backgroundColor: Color = colorResource(AppColor.current.searchBackground()),
    shape: RoundedCornerShape = RoundedCornerShape(100),
    brush: Brush = SolidColor(blue),
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions = KeyboardActions.Default,
    borderColor: Color = colorResource(AppColor.current.searchBorderColor()),
    textStyle: TextStyle = fontTextStyle(defaultFont).copy(color = colorResource(AppColor.current.textPrimary)),
    onValueChange: (TextFieldValue) -> Unit = { newValue ->
        onSearchInputChanged(checks, input, newValue)
    },
    alignment: Alignment = Alignment.CenterStart,
    leadingIcon: @Composable RowScope.() -> Unit = {},
    trailingIcon: @Composable RowScope.() -> Unit = {},
    visualTransformation: VisualTransformation = VisualTransformation.None,
    minHeight: Dp = 40.dp,
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit =
        { InputBoxSearchContent(
            minHeight, shape, backgroundColor,
            leadingIcon, input, alignment, interactionSource,
            hasBorder, borderColor, trailingIcon, hint
        ).renderSearchContent(it) }
) {
    // Without a focus modifier, this field only takes focus when the user taps it.
    BasicTextField(
        value = input.value, onValueChange = onValueChange,
        textStyle = textStyle,
        keyboardOptions = options,
        keyboardActions = actions,
        cursorBrush = brush,
        decorationBox = decorationBox,
        visualTransformation = visualTransformation,
        maxLines = 1,
        interactionSource = interactionSource
    )
}

//input validation: it reads user input to determine if it contains an unacceptable input or not.
private fun onInputChanged(
    checks: List<CheckEnter>,
    input: MutableState<TextFieldValue>,
    newValue: TextFieldValue
) {
    // Starts as accepted, so an empty checks list lets every edit through.
    var isValid = true
    //unacceptable user input types
    if (newValue.text.isNotEmpty())
        // Empty text skips the checks entirely, so clearing the field is always allowed; deleting
        // the last character writes "" back even if a check would reject it.
        for (check in checks) {
            // Checks run in list order. For checks [A, B], if A rejects the value, B is never
            // called.
            if (!check.check(newValue)) {
                isValid = false
                // One failing check is enough to reject the edit, so the rest are not run.
                break
            }
        }
    //if user input is valid allow write else don't
    if (isValid) {
        // A rejected edit leaves input untouched, including its cursor and selection. Because
        // BasicTextField shows input.value, the rejected keystroke simply does not appear.
        input.value = newValue
    }
}

//input validation: it reads user input to determine if it contains an unacceptable input or not.
private fun onSearchInputChanged(
    checks: List<CheckEnter>,
    input: MutableState<TextFieldValue>,
    newValue: TextFieldValue
) {
    // Same accept-unless-a-check-fails logic as onInputChanged; only InputBoxSearch's default
    // onValueChange uses it.
    var isValid = true
    //unacceptable user input types
    if (newValue.text.isNotEmpty())
        // Empty text again skips all checks, so clearing the search field always succeeds.
        for (check in checks) {
            // The first check that returns false rejects the new value.
            if (!check.check(newValue)) {
                isValid = false
                break
            }
        }
    //if user input is valid allow write else don't
    if (isValid) {
        // The value is stored only when accepted; otherwise the field keeps showing the previous
        // text.
        input.value = newValue
    }
}
