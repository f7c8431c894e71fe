package com.app.ui.ui.optionchain

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.app.ui.StockColor

/* ------------------------------------------------------------------------- */
/* Split bar — CE share (left) vs PE share (right)                           */
/* ------------------------------------------------------------------------- */

@Composable
fun SplitBar(callShare: Float, ceColor: Color = StockColor.colorForFlag(true), peColor: Color = StockColor.colorForFlag(false)) {
    val modifier = Modifier
        .fillMaxWidth()
        .height(4.dp)
    // Each part's slanted edge leans back by gapPx (left at the bottom), so the parts meet along a
    // diagonal seam instead of a vertical cut.
    androidx.compose.foundation.Canvas(
        modifier = modifier,
        onDraw = {
            val w = size.width
            val h = size.height
            val gapPx = 3.dp.toPx()
            val splitAmount = 3.dp.toPx()
            val ceW = (callShare * w)

            if (callShare <= 0f) {
                // A share at or below 0 (or at or above 1, below) draws one solid bar, so
                // out-of-range values never give a part of negative or overflowing width. The line
                // is centered at h / 2 with stroke h, so it fills the full height.
                drawLine(
                    color      = peColor,
                    start      = Offset(0f, h / 2f),
                    end        = Offset(w, h / 2f),
                    strokeWidth = h,
                )
            } else if (callShare >= 1f) {
                drawLine(
                    color      = ceColor,
                    start      = Offset(0f, h / 2f),
                    end        = Offset(w, h / 2f),
                    strokeWidth = h,
                )
            } else {
                // Left diagonal polygon
                val leftPath = Path().apply {
                    // With w = 300px, callShare = 0.4 and 3dp = 6px, this part is 0..120 at the
                    // top and 0..114 at the bottom.
                    moveTo(0f, 0f)
                    lineTo(ceW, 0f)
                    lineTo(ceW - gapPx, h)
                    lineTo(0f, h)
                    close()
                }
                drawPath(path = leftPath, color = ceColor, style = Fill)

                // Right diagonal polygon
                val rightPath = Path().apply {
                    // Starting splitAmount past ceW with the same slant keeps an even 3dp gap. In
                    // the example, this part starts at 126 at the top and 120 at the bottom.
                    moveTo(ceW + splitAmount, 0f)
                    lineTo(w, 0f)
                    lineTo(w, h)
                    lineTo(ceW + splitAmount - gapPx, h)
                    close()
                }
                drawPath(path = rightPath, color = peColor, style = Fill)
            }
        },
    )
}

// ─── Mirrored Row ────────────────────────────────────────────────────────────

@Composable
fun MirroredRow(
    modifier: Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // Forcing Ltr makes the flip below give the same result in every locale.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // The outer flip mirrors the whole row, so the inner row (placed at Start) appears at the
        // right edge. The inner flip mirrors it back so the content reads normally.
        Row(
            modifier              = modifier.graphicsLayer { rotationY = 180f },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment     = Alignment.CenterVertically,
        ) {
            // Mirror the content back so it reads normally
            Row(
                modifier              = Modifier.graphicsLayer { rotationY = 180f },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment     = Alignment.Top,
                content               = content,
            )
        }
    }
}
