/*
 * Draws the body of a password field as a rounded, bordered row: a caller-supplied left slot, the
 * field text with a hint while it is empty, a clear icon, an eye icon and a right slot. Border
 * color and the clear icon follow the focus state collected from interactionSource, so they only
 * react if the text field reports its focus into that same source. The text and the eye state are
 * shared MutableState objects: this code reads them and its click handlers change them.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

/**
 * Holds every style value and the shared states, so composePasswordField needs only the inner text
 * field; its lambda shape fits the decorationBox parameter of BasicTextField.
 */
internal class InputPasswordBoxContent(
    private val interactionSource: MutableInteractionSource,
    private val height: Float,
    private val background: Color,
    private val borderWidth: Float,
    private val focusBorderColor: Color,
    private val borderColor: Color,
    private val left: @Composable (RowScope.() -> Unit),
    private val input: MutableState<TextFieldValue>,
    private val deleteColor: Color,
    private val eyesClose: MutableState<Boolean>,
    private val eyesColor: Color,
    private val right: @Composable (RowScope.() -> Unit),
    private val hint: String,
    private val textStyle: TextStyle,
    private val hintColor: Color,
) {
    /**
     * Reads input.value and eyesClose.value during composition, so it redraws whenever the text or
     * the eye state changes.
     */
    @Composable
    fun composePasswordField(
        innerTextField: @Composable () -> Unit,
    ) {
        // A focus change recomposes the row, switching between focusBorderColor and borderColor
        // and showing or hiding the clear icon.
        val isFocused by interactionSource.collectIsFocusedAsState()

        // ✅ 密码输入框: 固定居中，带边框背景
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(height.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(background)
                .border(
                    width = borderWidth.dp,
                    color = if (isFocused) focusBorderColor else borderColor,
                    shape = RoundedCornerShape(6.dp)
                )
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both slots run in RowScope, so they may use weight or align; they sit before and
            // after the fixed icons.
            left()
            
            // Weight 1 gives this box whatever width the slots and icons leave over, so long text
            // never pushes the icons out of the row.
            Box(
                modifier = Modifier.weight(1f),  // ✅ 只填充剩余空间
                contentAlignment = Alignment.CenterStart
            ) {
                // ✅ Placeholder
                if (input.value.text.isEmpty()) {
                    // Only the color of textStyle is replaced, so the hint keeps the size and font
                    // of the typed text; innerTextField is drawn after it, on top.
                    Text(
                        text = hint,
                        style = textStyle.copy(
                            color = hintColor
                        )
                    )
                }
                // ✅ TextField (密码)
                innerTextField()
            }

            // ✅ 清除按钮 (有内容且聚焦时显示)
            if (input.value.text.isNotEmpty() && isFocused) {

                // The spacer lives inside the condition, so no gap is left once the clear icon is
                // hidden.
                Spacer(modifier = Modifier.width(16.dp))
                // A new InputPasswordBoxClearClick is built on each click, so its 200 ms throttle only
                // applies if it keeps its timestamp outside the instance.
                composeImage(
                    resId = R.drawable.common_text_clear,
                    modifier = Modifier
                        .size(16.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null
                        ) {  InputPasswordBoxClearClick(200,input)()},
                    colorFilter = deleteColor
                )
            }

            // ✅ 睁眼/闭眼按钮
            Spacer(modifier = Modifier.width(16.dp))

            // The eye icon is always shown, its drawable picked from eyesClose; indication null
            // removes the ripple, and a second tap within 200 ms is ignored.
            composeImage(
                resId = if (eyesClose.value) R.drawable.common_eyes_close else R.drawable.common_eyes_open,
                modifier = Modifier
                    .size(20.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = EyesToggleClick(200,eyesClose)
                    ),
                colorFilter = eyesColor
            )

            // The right slot comes last, after the eye icon.
            right()
        }
    }
}
