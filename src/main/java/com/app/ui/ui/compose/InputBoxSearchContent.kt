/*
 * Draws a search-style decoration around a text field: a rounded, filled row with no border, a
 * faded search icon and a hint while the input is empty, and a clear icon while it has text and
 * focus. renderSearchContent takes the field's inner text composable and reads the shared input
 * state on each recomposition. The clear handler writes an empty value into that state, which
 * brings back the search icon and the hint. Hint style and row padding are fixed here instead of
 * passed in.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

internal class InputBoxSearchContent(
    private val height: Dp,
    private val backgroundRoundedCornerShape: RoundedCornerShape,
    private val background: Color,
    private val left: @Composable (RowScope.() -> Unit),
    private val input: MutableState<TextFieldValue>,
    private val contentAlignment: Alignment,
    private val interactionSource: MutableInteractionSource,
    private val hasDelete: Boolean,
    private val imageColor: Color,
    private val right: @Composable (RowScope.() -> Unit),
    private val hint: String
) {
    @Composable
    fun renderSearchContent(
        innerTextField: @Composable () -> Unit
    ) {
        // Size, clip and background only; the fixed padding of 12 at the start and 8 at the end is
        // added on the row below.
        val modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .clip(backgroundRoundedCornerShape)
            .background(background)
        // Children sit in this order: left slot, optional search icon, field box, optional clear
        // icon, right slot, all centered vertically.
        Row(
            modifier = modifier.padding(
                start = 12.dp,
                top = 0.dp,
                end = 8.dp,
                bottom = 0.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            left()
            // Search icon at 40% opacity plus an 8 spacer appear only while the input is empty, so
            // typing the first character shifts the field left by 24 (16 + 8).
            if (input.value.text.isEmpty()) {
                composeImage(
                    resId = R.drawable.ic_search_optional,
                    modifier = Modifier
                        .size(16.dp)
                        .alpha(0.4F)
                )
                Spacer(
                    modifier = Modifier.width(8.dp)
                )
            }
            // Weight 1 gives the field all the width left after the icons and slots.
            Box(
                modifier = Modifier.weight(1F),
                contentAlignment = contentAlignment
            ) {
                // Hint uses a fixed 14sp, W400 style with the theme hint color, not a style from
                // the caller.
                if (input.value.text.isEmpty()) {
                    Text(
                        text = hint,
                        style = TextStyle(
                            color = colorResource(AppColor.current.hintColor()),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400
                        )
                    )
                }
                // Drawn after the hint, so the field lies on top of it.
                innerTextField()
            }
            // True only while interactionSource reports focus; a change in focus recomposes this
            // row.
            val isFocused by interactionSource.collectIsFocusedAsState()
            // Needs text, hasDelete and focus together; losing focus hides the icon even while
            // text remains.
            if (input.value.text.isNotEmpty() && hasDelete && isFocused) {
                Spacer(modifier = Modifier.width(12.dp))
                // Ripple-free click with a new interaction source on each composition; a new
                // throttled handler with a gap of 200 empties the input.
                composeImage(
                    resId = R.drawable.app_common_delete_v2,
                    modifier = Modifier
                        .size(16.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                            onClick = InputBoxSearchClearClick(
                                time = 200,
                                inputInlined = input
                            )
                        ),
                    tint = imageColor
                )
            }
            // Right slot stays last, after the clear icon when it shows.
            right()
        }
    }

}
