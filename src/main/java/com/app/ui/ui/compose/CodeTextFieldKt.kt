/*
 * Shows a numeric verification code as a row of boxes drawn over a BasicTextField whose own text
 * is never rendered. The base composable keeps the typed text, accepts only digit strings no
 * longer than codeLength, and reports partial or complete codes through callbacks. Each box is
 * built by the codeBox lambda from the full text and its index. CodeTextField supplies that
 * lambda: a box shows a digit, a blinking cursor or nothing, and turns to an error background
 * while isShowError is true.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.ui.theme.AppColor
import com.app.ui.theme.codeDigitStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.textStyle

import kotlinx.coroutines.delay

/**
 * 验证码输入框
 */
@Composable
fun BaseVerificationCodeTextField(
    modifier: Modifier = Modifier,
    codeLength: Int = 6,
    state: MutableState<Boolean> = mutableStateOf(true),
    onCodeEntered: (String) -> Unit = {},
    onCodeChange: (String) -> Unit = {},
    codeBox: @Composable RowScope.(codeLength: Int, index: Int, code: String) -> Unit,
) {
    // The whole typed code lives in this one string, and every box is derived from it.
    var text by remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once when the field first enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // Reading state.value here makes changes to the enabled flag recompose the field.
    val isEnabled = state.value

    BasicTextField(
        value = text,
        onValueChange = { newText ->
            if (newText.length <= codeLength && newText.all { it.isDigit() }) {
                // Any rejected value leaves text unchanged. With codeLength 6, "12a" fails the
                // digit check and "1234567" fails the length check.
                text = newText
                // A complete code goes only to onCodeEntered, never to onCodeChange, and focus is
                // then cleared. Typing the sixth digit of "123456" triggers this branch.
                if (newText.length == codeLength) {
                    onCodeEntered(newText)
                    focusManager.clearFocus()
                } else {
                    // Runs for every shorter accepted value, including the empty string after
                    // deleting the last digit.
                    onCodeChange(newText)
                }
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged {
                val hasFocus = it.isFocused
            }
            .wrapContentHeight(),
        enabled = isEnabled,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number, imeAction = ImeAction.Done
        ),
        singleLine = true,
        decorationBox = {
            // The inner text field is not drawn; only the code boxes are shown
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.Transparent),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Every box gets the full text plus its own index, so it can work out its own
                // state.
                repeat(codeLength) { index ->
                    codeBox(codeLength, index, text)
                }
            }
        }
    )
}

/**
 * The base field's default codeLength of 6 applies here, so six boxes are drawn.
 */
@Composable
fun CodeTextField(
    isShowError: MutableState<Boolean>,
    enable: MutableState<Boolean> = mutableStateOf(true),
    onErrorCodeChange: (String) -> Unit = {},
    onEnteredCode: (String) -> Unit = {},
) {
    BaseVerificationCodeTextField(
        state = enable, onCodeEntered = onEnteredCode, onCodeChange = onErrorCodeChange,
        codeBox = { length, index, code ->
            val codeState = when {
                // With code "12", indices 0 and 1 are ENTERED, index 2 is INPUTTING and 3 to 5 are
                // PENDING. Once all six digits are in, no box is INPUTTING.
                index < code.length -> CodeState.ENTERED
                index == code.length -> CodeState.INPUTTING
                else -> CodeState.PENDING
            }

            var showCursor by remember { mutableStateOf(true) }
            // 光标闪烁动画
            val blinkInterval = 500L
            LaunchedEffect(blinkInterval) {
                // Each box runs its own loop, flipping showCursor every 500 ms until the box
                // leaves composition. The effect key is a constant, so the loop is not restarted
                // on recomposition.
                while (true) {
                    delay(blinkInterval)
                    showCursor = !showCursor
                }
            }

            val boxModifier = Modifier
                .size(44.dp)
                .background(
                    color = if (isShowError.value) colorResource(AppColor.current.errorBackground()) else colorResource(
                        AppColor.current.codeBoxBackground()
                    ),
                    shape = RoundedCornerShape(6.dp)
                )
                .then(
                    if (codeState == CodeState.INPUTTING && enable.value) Modifier.border(
                        1.dp, colorResource(AppColor.current.cursorColor()), RoundedCornerShape(6.dp)
                    ) else Modifier
                )

            Box(
                modifier = boxModifier,
                contentAlignment = Alignment.Center
            ) {
                when (codeState) {
                    // Indexing code is in range because ENTERED requires index < code.length.
                    CodeState.ENTERED -> Text(
                        text = code[index].toString(),
                        textAlign = TextAlign.Center,
                        style = textStyle(codeDigitStyle())
                    )
                    CodeState.INPUTTING -> {
                        // The cursor appears only during the visible half of each blink and only
                        // while the field is enabled.
                        if (showCursor && enable.value) {
                            Spacer(
                                modifier = Modifier
                                    .height(18.dp)
                                    .width(2.dp)
                                    .background(
                                        color = colorResource(AppColor.current.cursorColor()),
                                        shape = RoundedCornerShape(1.dp)
                                    )
                            )
                        }
                    }
                    // Boxes not yet reached show only their background.
                    CodeState.PENDING -> {}
                }
            }
        }
    )
}
