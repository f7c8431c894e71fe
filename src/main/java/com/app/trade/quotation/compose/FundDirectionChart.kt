/*
 * Draws the flow chart on a Canvas in one pass. Bars are scaled to the largest absolute amount,
 * then a close-price polyline is scaled to the close range, both placed in equal-width slots, one
 * per point.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

/**
 * The daily net flow as bars about a zero line (inflow up, outflow down, in the rise and fall
 * colours) with the close price drawn over them as a line on its own scale.
 */
@Composable
fun FundDirectionChart(points: List<FlowPoint>) {
    val inColor = StockColor.colorForValue("1")
    val outColor = StockColor.colorForValue("-1")
    val lineColor = colorResource(AppColor.current().closePriceColorRes)
    Canvas(modifier = Modifier.fillMaxWidth().height(240.dp)) {
        // With no points nothing is drawn, which also keeps min and max below from running on an
        // empty list.
        if (points.isEmpty()) return@Canvas
        // The largest absolute amount, or 1.0 when all amounts are zero, so the division below
        // stays finite.
        val maxFlow = points.maxOf { it.amount.abs().toDouble() }.takeIf { it > 0 } ?: 1.0
        val slot = size.width / points.size
        val zeroY = size.height / 2
        // Bars reach at most half the canvas. For example, with amounts 50 and -100 the second bar
        // reaches the bottom edge, and the first rises halfway from the middle toward the top.
        points.forEachIndexed { i, p ->
            val h = (p.amount.toDouble() / maxFlow * zeroY).toFloat()
            // Each bar fills the middle 60% of its slot; a negative height is drawn downward from
            // the zero line with its absolute size.
            drawRect(
                color = if (h >= 0) inColor else outColor,
                topLeft = Offset(i * slot + slot * 0.2f, if (h >= 0) zeroY - h else zeroY),
                size = Size(slot * 0.6f, kotlin.math.abs(h))
            )
        }
        val closes = points.map { it.closePrice.toDouble() }
        val low = closes.min()
        // Equal closes give a span of 1.0, which puts the whole line along the bottom edge.
        val span = (closes.max() - low).takeIf { it > 0 } ?: 1.0
        val path = Path()
        closes.forEachIndexed { i, c ->
            val x = i * slot + slot / 2
            // Inverted so the lowest close sits at the bottom and the highest at the top.
            val y = (size.height - (c - low) / span * size.height).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        drawPath(path, lineColor, style = Stroke(width = 1.dp.toPx()))
    }
}
