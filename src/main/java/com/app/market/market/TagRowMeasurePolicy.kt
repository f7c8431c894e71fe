/*
 * Lays out tags in one row with a fixed pixel gap, keeping in order each tag that still fits the
 * maximum width and dropping the rest. It then centers the kept tags vertically within the tallest
 * one.
 */
package com.app.market.market

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

class TagRowMeasurePolicy(
    private val spacing: Int
) : MeasurePolicy {


    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Lets tags be narrower than the row's minimum width while keeping maxWidth as their
        // limit.
        val effectiveConstraints = constraints.copy(minWidth = 0)
        val placeables = measurables.map { it.measure(effectiveConstraints) }
        
        // 计算哪些标签可以显示在一行内
        var currentWidth = 0

        val visibleIndices = mutableListOf<Int>()
        
        placeables.forEachIndexed { index, placeable ->
            val widthWithSpacing = placeable.width + if (index > 0) spacing else 0
            // A tag that is too wide is skipped, but later ones may still fit: with maxWidth 100,
            // spacing 10 and widths 50, 60, 30, the first and third are kept, using 90.
            if (currentWidth + widthWithSpacing <= constraints.maxWidth) {
                visibleIndices.add(index)
                currentWidth += widthWithSpacing
            }
        }
        
        // 取出可见的标签
        val visiblePlaceables = placeables.filterIndexed { index, _ -> index in visibleIndices }
        
        // Zero when no tag fits or there are none.
        val totalHeight = visiblePlaceables.maxOfOrNull { it.height } ?: 0
        
        // Reports the full maxWidth as its width regardless of how much the tags use.
        return layout(constraints.maxWidth, totalHeight) {
            var currentPosition = 0
            visibleIndices.forEachIndexed { index, originalIndex ->
                val placeable = placeables[originalIndex]
                if (index > 0) {
                    currentPosition += spacing
                }
                // 垂直居中
                val y = (totalHeight - placeable.height) / 2
                placeable.place(currentPosition, y)
                currentPosition += placeable.width
            }
        }
    }
}
