/*
 * Draws a clickable label for each index in a lazy list. A tap runs through IndexItemClick, which
 * writes the label's position into the shared select state only once 200 ms have passed since the
 * last accepted click. Every label compares its own position with select to choose its style.
 */
package com.app.chart.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.ui.base.IndexUIBean
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldFont
import com.app.ui.theme.boldStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.regularFont
import com.app.ui.theme.regularStyle

/**
 * 可点击的指数标签项，选中项高亮显示
 */
class IndexItemContent(private val items: List<IndexUIBean>, private val select: MutableIntState) {

    /**
     * The index is the position in items and is also the value stored in select. It must be within
     * the bounds of items, or items[index] throws.
     */
    @Composable
    fun LazyItemScope.renderIndexItem(index: Int) {
        val item = items[index]
        val fontBaseSize = 24.sp
        // A new IndexItemClick is built on each recomposition. The click time lives in the shared
        // lastClickTime, so the 200 ms throttle applies across all labels, not per label.
        val onClick: () -> Unit = IndexItemClick(200, select, index)
        Text(
            text = item.showName,
            modifier = Modifier
                .padding(end = 8.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = onClick
                )
                .background(
                    color = if (index == select.intValue) colorResource(AppColor.current().selectedIndexBackground) else Color.Transparent,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 6.dp, vertical = 3.dp),
            style = if (index == select.intValue) {
                // Both styles are copied to the same 24 sp size, so selection changes only the
                // weight.
                boldStyle(boldFont()).copy(fontSize = fontBaseSize)
            } else {
                regularStyle(regularFont()).copy(fontSize = fontBaseSize)
            }
        )

    }
}
