/*
 * Draws one option-type chip for a lazy list item. The chip whose OptionType equals
 * uiState.currentType.value gets the selected background and selected text style, and every other
 * chip gets a transparent background with the unselected style. A tap passes the chip's OptionType
 * to eventAction.optionType through OptionTypeClick, which accepts at most one click per 200 ms.
 */
package com.app.ui.ui.optionchain

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.selectedFontFamily
import com.app.ui.theme.selectedTextStyle
import com.app.ui.theme.unselectedFontFamily
import com.app.ui.theme.unselectedTextStyle
import com.app.ui.ui.optionchain.OptionChainVM.EventAction
import com.app.ui.ui.optionchain.OptionChainVM.State
import com.app.ui.ui.optionchain.bean.OptionType

class OptionTypeItemRenderer(
    private val items: List<OptionType>,
    private val uiState: State,
    private val eventAction: EventAction
) {

    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        val data = items[index]
        // A chip counts as selected only when its OptionType equals uiState.currentType.value, so
        // at most the matching entries are highlighted.
        val c = (data == uiState.currentType.value).let {
            if (it) colorResource(AppColor.current.selectedBackground) else Color.Transparent
        }
        val textStyle =
            if (data == uiState.currentType.value)
                selectedTextStyle(selectedFontFamily())
            else
                unselectedTextStyle(unselectedFontFamily())
        // Modifier order matters here. clickable comes first, so the whole chip, padding included,
        // takes taps, and indication is null, so no press effect is drawn. clip comes before
        // background, so the selected fill gets 4 dp rounded corners. padding comes last, so it
        // insets only the text by 12 dp on each side.
        Modifier
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = OptionTypeClick(200, eventAction, data)
            )
            .clip(RoundedCornerShape(4.dp))
            .height(26.dp)
            .background(
                color = c,
            )
            .padding(horizontal = 12.dp)
            .let {
                Box(modifier = it, contentAlignment = Alignment.Center) {
                    // The label is whatever showString returns for this OptionType, centred in the
                    // 26 dp-high box.
                    Text(text = data.showString(), style = textStyle)
                }
            }
    }

}
