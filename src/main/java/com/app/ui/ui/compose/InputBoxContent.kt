/*
 * Draws the decoration around a text field: a rounded, filled row whose border color follows
 * focus, with caller slots on both sides, a hint while the input is empty, and a clear icon.
 * renderContent takes the field's inner text composable and reads the shared input state on each
 * recomposition to decide whether the hint and the icon appear. The icon's handler writes an empty
 * value back into that same state, which hides the icon and shows the hint again.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

internal class InputBoxContent(
    private val interactionSource: MutableInteractionSource,
    private val height: Dp,
    private val backgroundRoundedCornerShape: RoundedCornerShape,
    private val background: Color,
    private val borderWidth: Dp,
    private val focusBorderColor: Color,
    private val borderColor: Color,
    private val horizontal: Dp,
    private val left: @Composable (RowScope.() -> Unit),
    private val contentAlignment: Alignment,
    private val input: MutableState<TextFieldValue>,
    private val hasDelete: Boolean,
    private val deleteColor: Color,
    private val right: @Composable (RowScope.() -> Unit),
    private val hint: String,
    private val textStyle: TextStyle
) {
    /**
     * Must run inside composition; focus and text are both read here, so a change to either
     * recomposes this row.
     */
    @Composable
    fun renderContent(
        innerTextField: @Composable () -> Unit
    ) {
        // True only while interactionSource reports focus; it drives both the border color and
        // whether the clear icon can show.
        val isFocused by interactionSource.collectIsFocusedAsState()
        // Order matters: clip and background cover the whole box, the vertical padding of
        // borderWidth insets the border from top and bottom, and the last horizontal padding keeps
        // the content off the border's sides.
        val modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clip(backgroundRoundedCornerShape)
            .background(background)
            .padding(horizontal = 0.dp, vertical = borderWidth)
            .border(
                width = borderWidth,
                color = if (isFocused) focusBorderColor else borderColor,
                shape = backgroundRoundedCornerShape
            )
            .padding(horizontal = horizontal, vertical = 0.dp)
        // Children sit in this order: left slot, field box, optional clear icon, right slot, all
        // centered vertically.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            left()
            // Weight 1 gives this box all the width left after the side slots and the clear icon,
            // so the field shrinks rather than pushing them out.
            Box(
                modifier = Modifier.weight(1F),
                contentAlignment = contentAlignment
            ) {
                // Hint keeps the caller's text style but takes the theme hint color; it disappears
                // once any character, even a space, is typed.
                if (input.value.text.isEmpty()) {
                    Text(
                        text = hint,
                        style = textStyle.copy(
                            color = colorResource(AppColor.current.hintColor())
                        )
                    )
                }
                // Drawn after the hint, so the field lies on top of it in the box.
                innerTextField()
            }
            // Icon needs all three: some text, hasDelete on, and focus; losing focus hides it even
            // while text remains.
            if (input.value.text.isNotEmpty() && hasDelete && isFocused) {
                Spacer(modifier = Modifier.width(12.dp))
                // Ripple is off, and a fresh interaction source is made on each composition;
                // clicks go through the throttled handler with a gap of 200.
                composeImage(
                    resId = R.drawable.common_text_clear,
                    modifier = Modifier
                        .size(16.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = InputBoxClearClick(
                                time = 200,
                                inputInlined = input
                            )
                        ),
                    tint = deleteColor
                )
            }
            // Right slot comes last, after the clear icon when it shows.
            right()
        }
    }

}
