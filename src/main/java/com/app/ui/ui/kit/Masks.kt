/*
 * Lays out a top slot that sits above the layout's own bounds, with content placed below the
 * origin. A custom MeasurePolicy measures the top slot against the window container height and
 * sizes the layout to the content height only. It then places the top slot so that its bottom edge
 * lands at topOffset.
 */
package com.app.ui.ui.kit

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun StackedTopLayout(
    modifier: Modifier = Modifier,
    topOffset: Dp = (-2).dp,
    top: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    val configuration = LocalWindowInfo.current

    // The policy is remembered per window info and offset, so a change in either rebuilds it.
    val measurePolicy = remember(configuration, topOffset) {
        MeasurePolicy { measurables, constraints ->
            val topMeasurable = measurables[0]

            // Only the height limit is replaced; the width limits still come from the parent.
            val topPlaceable = topMeasurable.measure(
                constraints.copy(
                    maxHeight = configuration.containerSize.height.dp.roundToPx()
                )
            )

            // measurables[0] is the Box around top(); everything after it is content.
            val contentPlaceables = measurables
                .drop(1)
                .map { it.measure(constraints) }

            val contentHeight = contentPlaceables.sumOf { it.height }

            // Only the content counts toward the height; the top slot sits above the bounds.
            layout(
                width = constraints.maxWidth,
                height = contentHeight.coerceAtLeast(0)
            ) {
                // Worked example: a 40px top slot with the default -2dp offset at density 2 gives
                // y = -4 - 40 = -44. The slot then ends 4px above the layout's top.
                topPlaceable.placeRelative(
                    x = 0,
                    y = topOffset.roundToPx() - topPlaceable.height
                )

                // Content children are stacked downward from y = 0, each placed below the previous
                // one.
                var y = 0
                contentPlaceables.forEach { placeable ->
                    placeable.placeRelative(
                        x = 0,
                        y = y
                    )
                    y += placeable.height
                }
            }
        }
    }

    Layout(
        content = {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                top()
            }
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        },
        measurePolicy = measurePolicy,
        modifier = modifier
    )
}
