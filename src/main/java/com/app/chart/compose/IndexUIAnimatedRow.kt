/*
 * Draws one row of an index strip inside an animated-content transition: the index name, then a
 * quote line colored by its change value, and a rounded chip with an icon pushed to the row's end.
 * Index beans and realtime quotes are parallel lists read at the same position. Tapping the row
 * goes through ThrottledClick, which sets the shared expand flag to false.
 */
package com.app.chart.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.type.SymbolType
import com.app.base.utils.kt.displayText
import com.app.ui.StockColor
import com.app.ui.base.IndexUIBean
import com.app.ui.theme.AppColor
import com.app.ui.theme.resolveColor

import java.math.BigDecimal

import kotlin.ranges.coerceAtMost

/**
 * realIndex must hold at least as many entries as currentList, because both are indexed with the
 * same clamped position.
 */
internal class IndexUIAnimatedRow(
    private val currentList: List<IndexUIBean>,
    private val indexExpand: MutableState<Boolean>,
    private val realIndex: List<RealtimeHKBean?>
    ) {

    /**
     * i is clamped only from above (size 3, i 5 → 2), so currentList must hold at least one bean;
     * an empty list gives iIndex −1.
     */
    @Composable
    fun renderIndexRow(scope: AnimatedContentScope, i: Int) {
        // the animated index may point past the end of a shrunk list
        val iIndex = i.coerceAtMost(currentList.size - 1)
        // The row is 32dp high and the whole row is tappable: each recomposition builds a new
        // ThrottledClick with a 200 ms gap, and indication = null draws no ripple.
        Row(
            modifier = Modifier
                .height(32.dp)
                .padding(horizontal = 16.dp)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null,
                    onClick = ThrottledClick(time = 200,indexExpand),
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The two texts use alignByBaseline, so the 12sp name and the 14sp quote share a
            // baseline.
            Row(
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    modifier = Modifier.alignByBaseline(),
                    text = currentList[iIndex].showName.displayText(),
                    style = TextStyle(
                        color = resolveColor(AppColor.current.labelText),
                        fontSize = 12.sp,
                        lineHeight = 18.sp,
                        fontWeight = FontWeight(400),
                    ),
                )
                Spacer(modifier = Modifier.size(8.dp))
                // The quote string is remembered under the current price alone, so it is rebuilt
                // only when that price changes. It joins price, change value and riseDrop with two
                // spaces between them, and its color comes from the change value, with a missing
                // quote colored as for zero.
                Text(
                    modifier = Modifier.alignByBaseline(),
                    text = remember(key1 = realIndex[iIndex]?.getCurrentPrice(SymbolType.INDEX)) {
                        buildString {
                            append(realIndex[iIndex]?.getCurrentPrice(SymbolType.INDEX).displayText()).append("  ")
                            append(realIndex[iIndex]?.getRiseDropValueStr(SymbolType.INDEX).displayText()).append("  ")
                            append(realIndex[iIndex]?.riseDrop.displayText())
                        }
                    },
                    style = TextStyle(
                        color = StockColor.colorForDecimal(realIndex[iIndex]?.riseDropValue ?: BigDecimal.ZERO),
                        fontSize = 14.sp,
                        lineHeight = 18.sp,
                        fontWeight = FontWeight(500),
                    ),
                )
            }
            // The weighted spacer takes all leftover width, pushing the chip to the row's end.
            Spacer(modifier = Modifier.weight(1f))
            // 32×16dp chip with fully rounded ends that centers a 16dp icon.
            Box(
                modifier = Modifier
                    .size(width = 32.dp, height = 16.dp)
                    .background(
                        color = resolveColor(AppColor.current.chipBackground),
                        shape = RoundedCornerShape(percent = 100),
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    modifier = Modifier.size(size = 16.dp),
                    painter = painterResource(R.drawable.ic_index_up),
                    contentDescription = null,
                    contentScale = ContentScale.None,
                )
            }
        }
    }

    /**
     * Lets an instance serve as an (AnimatedContentScope, Int) composable lambda by forwarding to
     * renderIndexRow.
     */
    @Composable
    operator fun invoke(p1: AnimatedContentScope, p2: Int) =
        renderIndexRow(p1, p2)
}
