package com.app.user.account.register

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

@Composable
internal fun PhoneInputField(
    modifier: Modifier = Modifier,
    text: TextFieldValue,
    focusRequester: FocusRequester,
    placeholder: Int,
    textStyle: TextStyle,
    onValueChange: (TextFieldValue) -> Unit,
    onFocusChanged: (Boolean, FocusState) -> Unit,
) {
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged { onFocusChanged(it.isFocused, it) },
        textStyle = textStyle,
        singleLine = true,
        cursorBrush = SolidColor(colorResource(AppColor.current.cursorColor())),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                if (text.text.isEmpty()) {
                    Text(stringResource(placeholder), style = textStyle.copy(color = colorResource(AppColor.current.hintColor())))
                }
                innerTextField()
            }
        }
    )
}
