/*
 * Draws a minimal price sparkline: MiniStockChart works out the price range and the number of
 * horizontal slots, then its Canvas hands its DrawScope to drawChartPaths, which maps each price
 * to a point, strokes the polyline, fills the area under it with a fading gradient and can add a
 * dashed middle line.
 */
package com.app.ui.ui.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.app.ui.StockColor

// ================================================================================================
// Mini Stock Chart (迷你走势图)
// ================================================================================================

/**
 * 迷你走势图，展示最近行情趋势。
 *
 * # 参数
 * - [prices] 价格序列。
 * - [lineColor] 折线颜色。
 * - [baselineColor] 虚线基准线颜色。
 * - [strokeWidth] 折线粗细，单位 dp，默认 1dp。
 * - [showBaseline] 是否绘制中间的虚线基准线。
 * - [pointCount] 横轴的采样格数。默认值 60，即：若 [prices] 数量 **大于** [pointCount]，
 *   按 `prices.size + 1` 处理；否则一律按 [pointCount] 处理，不足部分在右侧留空不绘制。
 * - [modifier] External modifier.
 *
 * # Features
 * - 无坐标轴、无网格、无平滑曲线，只绘制一条细折线 + 半透明渐变填充，极简风格。
 */
@Composable
fun MiniStockChart(
    prices: List<Float>,
    modifier: Modifier = Modifier,
    lineColor: Color = StockColor.colorForValue("1"),
    baselineColor: Color = Color(0xFF999999),
    strokeWidth: Float = 1f,
    showBaseline: Boolean = false,
    pointCount: Int = 60,
) {
    // 取最高价与最低价，用于纵向归一化
    val maxPrice = prices.maxOrNull() ?: 0f
    val minPrice = prices.minOrNull() ?: 0f
    // Zero when every price is equal or the list is empty; drawChartPaths then places every point
    // on the vertical middle.
    val priceDiff = maxPrice - minPrice
    // 横轴总格数：数量超过 pointCount 时取 prices.size+1，否则取 pointCount
   //记住 计算值
    val resolvedPointCount = remember(prices) {
        // Keyed on prices only, so a new pointCount alone keeps the old value. Example: 80 prices
        // give 81 slots; 30 prices give 60, so the line ends at 29/59 of the width.
        if (prices.size > pointCount) prices.size + 1 else pointCount
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawChartPaths(
                prices = prices,
                lineColor = lineColor,
                strokeWidth = strokeWidth,
                pointCount = resolvedPointCount,
                 showBaseline = showBaseline,
                baselineColor = baselineColor,
                priceDiff = priceDiff,
                minPrice = minPrice,
                scope = this
            )
        }
    }
}

 /**
  * Draws in the order line, fill, baseline, so the 20% alpha fill is painted over the stroke;
  * priceDiff and minPrice must come from the same prices list.
  */
 fun drawChartPaths(
    prices: List<Float>,
    lineColor: Color,
    strokeWidth: Float,
    pointCount: Int,
    showBaseline: Boolean,
    baselineColor: Color,
    priceDiff: Float,
    minPrice: Float,
    scope: DrawScope
) {
    //画布的宽度与高度
    val width = scope.size.width
    val height = scope.size.height
    // 渲染路径使用
    val path = Path()
    // 填充区域路径
    val fillPath = Path()
    // Each index gets x = index / (pointCount - 1) * width, so index pointCount - 1 lands on the
    // right edge; y uses the min-max normalised price. Example: min 10, max 20, price 15 gives
    // 0.5, drawn at half height.
    prices.forEachIndexed { index, price ->
        val x = (index.toFloat() / (pointCount-1)) * width
        // 价格无波动时居中绘制
        val yYes = if(priceDiff > 0f){ (price- minPrice) / priceDiff } else { 0.5f }
        // Canvas y grows downward, so the highest price maps to 0 (top) and the lowest to height
        // (bottom).
        val y = height - (yYes * height)
        if (index == 0) {
            path.moveTo(x, y)
            // The fill outline starts on the bottom edge below the first point, so the shape
            // encloses the area under the line.
            fillPath.moveTo(x, height) // 填充起始
            fillPath.lineTo(x, y)
        } else {
            path.lineTo(x, y)
            fillPath.lineTo(x, y)
        }

    }
    // Draw line
    scope.drawPath(
        path = path,
        color = lineColor,
        style = Stroke(
            width = with(scope) { strokeWidth.dp.toPx() },
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )
    )
    // Fill area gradient
    val lastX = ((prices.size - 1).toFloat() / (pointCount -1) ) * width
    // Drops from the last point to the bottom at its x; close() then runs along the bottom back to
    // the start.
    fillPath.lineTo(lastX , height)
    fillPath.close()
    // The gradient is anchored to the full canvas height, not to the top of the line.
    scope.drawPath(
        path = fillPath,
        brush = Brush.verticalGradient(
            colors = listOf(lineColor.copy(alpha = 0.2f), Color.Transparent),
            startY = 0f,
            endY = height
        ),
        style = Fill
    )
    // Draw baseline (dashed)
    if (showBaseline) {
        val centerY = height / 2
       // Drawn at half height, where a flat series sits, and only as far as the last point; stroke
       // width 0 is a hairline, and the dashes are 4 dp on, 4 dp off.
       scope.drawLine(
            color = baselineColor,
            start = Offset(0f, centerY),
            end = Offset(lastX, centerY),
            strokeWidth = 0f,
            pathEffect = PathEffect.dashPathEffect(
                with(scope) { floatArrayOf(4.dp.toPx(), 4.dp.toPx()) }
            )
        )
    }
}
