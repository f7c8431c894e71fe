/*
 * Draws a donut chart on a Compose Canvas, with a leader line and a percentage label for each
 * slice. CustomPieChart works out the sizes, the text paint and seven evenly spaced label rows,
 * then hands them to drawPieChart on every draw pass. drawPieChart draws the arcs clockwise and
 * records one LableData per slice in the shared listTag. It then splits the labels into left and
 * right groups and moves each to the nearest free row on its side. Finally it draws a bent leader
 * line and the text for each label.
 */
package com.app.ui.ui.kit

import android.graphics.Paint
import android.graphics.Rect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.main.LocalApplication
import com.app.base.utils.kt.toPercentString
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.autoSizeText.dpToPxInt
import com.app.ui.ui.compose.autoSizeText.pxToDp
import com.app.ui.ui.compose.autoSizeText.textSizePx
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun CustomPieChart(
    pieChartData: List<PieChartData>,
    pieSize: Dp = 70.dp,
    strokeWidth: Dp = 20.dp,
    textPadding: Dp = 9.dp,
    textColor: Color = colorResource(AppColor.current.textPrimary),
    textSize: TextUnit = 14.sp,
    lineOffset: Dp = 10.dp,
    labelPadding: Dp = 3.dp,
    lineWidth: Dp = 1.dp,
    lineColor: Color = Color.Gray
) {
    // Sum of all slice values, so slices fill the full circle even when they do not add up to 100.
    // When it is zero, no slices are drawn.
    val totalPercentage = pieChartData.fold(0.toBigDecimal()) { acc, pieChartData -> acc.add(pieChartData.percentage) }
    val arcSize = 360.toBigDecimal()
    val listTag = mutableListOf<LableData>()
    val paint = Paint().apply {
        this.textSize = textSize.textSizePx()
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        color = textColor.toArgb()
    }
    val rect = Rect()
    // The bounds of the digit "1" at the label text size give a single text height, which sets the
    // vertical padding of the canvas.
    paint.getTextBounds("1", 0, 1, rect)
    val height = rect.height()
    // Shared with every draw pass of the canvas below, which starts it again at -90 degrees.
    val startAngle = Ref.FloatRef()
    // Dividing by cos 45° scales the requested size by about 1.414, so the default 70dp becomes a
    // radius of about 99dp once it is cut to whole pixels.
    val pieRadius = (pieSize.dpToPxInt() / cos(Math.toRadians(45.0))).toInt().pxToDp()
    // This is the distance from the center to the outer edge of the ring plus labelPadding; with
    // the defaults it is about 99 + 20 + 3 = 122dp.
    val bubbleRadius = pieRadius + strokeWidth + labelPadding
    val bubbleDiameter = bubbleRadius * 2
    // Each side has this many label rows; once a side's rows are used up, any further label on
    // that side falls back to y = 0.
    val tagCount = 7
    // The text height in pixels is turned into whole dp, truncated, and doubled, so there is room
    // above and below the ring.
    val totalPadding = (height / LocalApplication.application.resources.displayMetrics.density).toInt().dp * 2
    val canvasHeight = bubbleDiameter + totalPadding
    // Evenly spaced rows on which the labels are placed.
    val centerYValues = (0 until tagCount).map { i ->
        canvasHeight.dpToPxInt() * (i + 0.5f) / tagCount
    }
    Canvas(modifier = Modifier
        .height(canvasHeight)
        .fillMaxWidth()) {
        drawPieChart(
            pieChartData,
            listTag,
            centerYValues,
            arcSize,
            totalPercentage,
            paint,
            startAngle,
            strokeWidth,
            pieRadius,
            labelPadding,
            lineColor,
            lineWidth,
            lineOffset,
            textPadding
        )
    }
}

private fun DrawScope.drawPieChart(
    pieChartData: List<PieChartData>,
    listTag: MutableList<LableData>,
    centerYValues: List<Float>,
    arcSize: BigDecimal,
    totalPercentage: BigDecimal,
    paint: Paint,
    startAngle: Ref.FloatRef,
    strokeWidth: Dp,
    pieRadius: Dp,
    labelPadding: Dp,
    lineColor: Color,
    lineWidth: Dp,
    lineOffset: Dp,
    textPadding: Dp
) {
    // Each pass starts with no labels and at -90 degrees, the first slice at twelve o'clock;
    // slices are then drawn clockwise in list order, each starting where the previous one ended.
    listTag.clear()
    startAngle.element = -90f
    if (totalPercentage.signum() == 0) return
    pieChartData.forEach { data ->
        val sweepAngle = data.percentage.multiply(arcSize).divide(totalPercentage, RoundingMode.HALF_EVEN)
        // The label shows the slice's own value, not its computed share of the total.
        val text = data.percentage.toPercentString(2, false)
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)

        val textHeight = rect.height()
        val textWidth = rect.width()
        // The stroke is centered on a circle of radius pieRadius around the canvas center, so the
        // ring spans pieRadius ± strokeWidth / 2.
        drawArc(
            color = data.color,
            startAngle = startAngle.element,
            sweepAngle = sweepAngle.toFloat(),
            useCenter = false,
            topLeft = Offset(
                (size.width / 2 - pieRadius.toPx()),
                (size.height / 2 - pieRadius.toPx())
            ),
            size = Size(pieRadius.toPx() * 2, pieRadius.toPx() * 2),
            style = Stroke(width = strokeWidth.toPx())
        )

        // The label is anchored at the middle of the slice; a first slice of 90 degrees gives -90
        // + 45 = -45, which is the upper right.
        val angle = startAngle.element + sweepAngle.toFloat() / 2
        val radian = Math.toRadians(angle.toDouble())
        // x0 and y0 lie on the outer edge of the ring, half a stroke width beyond the circle path.
        val x0 = center.x + ((pieRadius.toPx() + strokeWidth.toPx() / 2) * cos(radian)).toFloat()
        val y0 = center.y + ((pieRadius.toPx() + strokeWidth.toPx() / 2) * sin(radian)).toFloat()
        val xLabel = center.x + ((labelPadding.toPx() + pieRadius.toPx() + strokeWidth.toPx()) * cos(radian)).toFloat()
        val yLabel = center.y + ((labelPadding.toPx() + pieRadius.toPx() + strokeWidth.toPx()) * sin(radian)).toFloat()
        // A slice whose midpoint lies on or left of the vertical center line is labelled on the
        // left side.
        val direction = x0 <= center.x
        listTag.add(
            LableData(
                direction, x0, y0, xLabel, yLabel,
                text, textHeight, textWidth
            )
        )
        startAngle.element += sweepAngle.toFloat()
    }
    // Sorting each side from top to bottom lets the upper labels claim their rows first.
    val leftLabel = listTag.filter { it.direction }.sortedBy { it.startY }
    val rightLabel = listTag.filter { !it.direction }.sortedBy { it.startY }
    // Each side takes its own copy of the rows, so a left label and a right label can share the
    // same height.
    val listPointDotRight = centerYValues.toMutableList()
    val listPointDotLeft = centerYValues.toMutableList()
    listTag.clear()
    // Each label moves to the nearest free row on its side.
    rightLabel.forEach {
        // The label's endY is replaced by the nearest row still free on its side, and that row is
        // then removed; when two rows are equally near, the upper one wins.
        val newPointY = (listPointDotRight.minByOrNull { number -> abs(number - it.endY) } ?: 0f).also { number ->
            listPointDotRight.remove(number)
        }
        listTag.add(it.copy(endY = newPointY))
    }
    leftLabel.forEach {
        val newPointY = (listPointDotLeft.minByOrNull { number -> abs(number - it.endY) } ?: 0f).also { number ->
            listPointDotLeft.remove(number)
        }
        listTag.add(it.copy(endY = newPointY))
    }

    listTag.forEach {
        // The first segment runs from the slice's anchor out to the point on the label's assigned
        // row.
        drawLine(
            start = Offset(it.startX, it.startY),
            end = Offset(it.endX, it.endY),
            color = lineColor,
            strokeWidth = lineWidth.toPx()
        )
        // The horizontal segment ends lineOffset beyond the outer edge of the ring, on the label's
        // side.
        val endXPoint = if (it.direction) {
            center.x - pieRadius.toPx() - strokeWidth.toPx() - lineOffset.toPx()
        } else {
            center.x + pieRadius.toPx() + strokeWidth.toPx() + lineOffset.toPx()
        }

        drawLine(
            color = lineColor,
            start = Offset(it.endX, it.endY),
            end = Offset(endXPoint, it.endY),
            strokeWidth = lineWidth.toPx()
        )

        // The paint is center-aligned, so the text center sits half the text width plus
        // textPadding past the end of the line.
        val hCenterPosition = if (it.direction) {
            center.x - pieRadius.toPx() - strokeWidth.toPx() - lineOffset.toPx() - it.textWidth / 2 - textPadding.toPx()
        } else {
            center.x + pieRadius.toPx() + strokeWidth.toPx() + lineOffset.toPx() + it.textWidth / 2 + textPadding.toPx()
        }

        // Adding half the text height to the row's y puts the baseline so the text sits roughly
        // centered on the row.
        drawContext.canvas.nativeCanvas.drawText(it.tag, hCenterPosition, it.endY + it.textHeight / 2, paint)
    }
}
