/*
 * Renders one chip in a lazy list of index entries and highlights the chip whose symbol id matches
 * the view model's current index. A single instance holds the list, the shared state and the event
 * handler, and the lazy list calls itemContent once for each index. A tap goes through
 * ThrottledIndexClick, which forwards the item to selectSymbolId and records the time of each
 * accepted tap.
 */
package com.app.market.market

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import com.app.market.vm.WarrantsCBBCVM
import com.app.ui.base.IndexUI
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.regularTextStyle

/**
 * items must be the same list the lazy list iterates, because itemContent reads it by index and
 * throws for an out-of-range index.
 */
class WarrantsIndexItemContent(
    private val items: List<IndexUI>,
    private val uiState: WarrantsCBBCVM.State,
    private val eventAction: WarrantsCBBCVM.EventAction
) {
    @Composable
    fun itemContent(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Selection compares iSymbolId rather than object identity, so a different IndexUI with
        // the same id still counts as selected.
        val selected = item.iSymbolId == uiState.currentIndexUI.value.iSymbolId
        // A selected chip uses the selected colour for its text and border and a filled
        // background; other chips use the normal and border colours on a transparent background.
        val color = colorResource(if (selected) AppColor.current.selectedColor else AppColor.current.normalColor)
        val style = if (selected) boldTextStyle() else regularTextStyle()
        val backgroundColor =
            if (selected) colorResource(AppColor.current.selectedBackground) else Color.Transparent
        val borderColor =
            colorResource(if (selected) AppColor.current.selectedColor else AppColor.current.borderColor)
        // A tap shows no ripple and is accepted only when now - 200 >= lastClickTime(); for
        // example, with now at 10,000 and lastClickTime() at 9,900, 9,800 is below 9,900, so the
        // tap is dropped. Clipping comes before the background so the fill follows the same 8dp
        // rounded shape as the border.
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = ThrottledIndexClick(200, eventAction, item))
                .height(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(backgroundColor)
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 15.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Copying the chosen style sets the colour on a new TextStyle and leaves the shared
            // theme style unchanged.
            Text(text = item.name, style = style.copy(color = color))
        }
    }
}
