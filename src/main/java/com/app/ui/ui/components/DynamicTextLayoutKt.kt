/*
 * Lays out two items on one row when they fit within the incoming max width, and stacks them
 * vertically when they do not. DynamicTextLayout does this for a left label, a 16dp
 * state-dependent icon and a right label, while SpacedTwoContentLayout does it for two arbitrary
 * slots with a choice of which one goes on top. Both measure their children unconstrained, compare
 * the summed widths plus spacing against constraints.maxWidth, and then derive the height and
 * every placement from that one decision. Each reports constraints.maxWidth as its own width.
 */
package com.app.ui.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.autoSizeText.dpToPx
import com.app.ui.ui.compose.composeImage

/**
 * Tapping the left text or the icon calls onLeftClick with the current state, which also picks
 * leftIcon when true and rightIcon when false. The null indication means no ripple is drawn on any
 * of the three targets.
 */
@Composable
fun DynamicTextLayout(
    leftText: String,
    rightText: String,
    @DrawableRes leftIcon: Int,
    @DrawableRes rightIcon: Int,
    state: Boolean,
    modifier: Modifier = Modifier,
    iconTint: Color = AppColor.current.iconTint.colorResource(),
    textStyle: TextStyle = TextStyle(),
    horizontalSpacing: Dp = 8.dp,
    verticalSpacing: Dp = 16.dp,
    onLeftClick: (Boolean) -> Unit = {},
    onRightClick: () -> Unit = {},
) {
    // The horizontal gap is counted twice in the fit check, once on each side of the icon.
    val inlineSpacingPx = horizontalSpacing.dpToPx()
    val wrappedSpacingPx = verticalSpacing.dpToPx()

    Layout(
        content = {
            Text(
                text = leftText,
                style = textStyle,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onLeftClick(state) },
                ),
            )
            composeImage(
                image = if (state) leftIcon else rightIcon,
                modifier = Modifier
                    .size(16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onLeftClick(state) },
                    ),
                tint = iconTint
            )
            Text(
                text = rightText,
                style = textStyle,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onRightClick() }
                ),
            )
        },
        modifier = modifier
    ) { measurables, constraints ->
        val leftPlaceable = measurables[0].measure(Constraints())
        val arrowPlaceable = measurables[1].measure(Constraints())
        // The right text gets the parent's max width so long text wraps inside it, while minWidth
        // is dropped so a short label keeps its natural width and can be pushed to the right edge.
        val rightPlaceable = measurables[2].measure(constraints.copy(minWidth = 0))

        val availableWidth = constraints.maxWidth
        // For example, a left text of 100px, an 8px gap, a 16px icon, another 8px gap and a right
        // text of 150px need 282px. That fits a maxWidth of 300 but wraps at 250.
        val totalRequired =
            leftPlaceable.width + inlineSpacingPx + arrowPlaceable.width + inlineSpacingPx + rightPlaceable.width
        val isWrapNeeded = totalRequired > availableWidth

        // When wrapped, the right text sits alone on the top row, and the left text and icon share
        // the bottom row below the vertical gap.
        val totalHeight = if (isWrapNeeded) {
            val topRowHeight = rightPlaceable.height
            val bottomRowHeight = maxOf(leftPlaceable.height, arrowPlaceable.height)
            topRowHeight + wrappedSpacingPx + bottomRowHeight
        } else {
            maxOf(leftPlaceable.height, arrowPlaceable.height, rightPlaceable.height)
        }

        val maxWidth = constraints.maxWidth
        // This ignores the icon height and is used only to center the icon between the two text
        // tops in the single-row case.
        val centerHeight = maxOf(leftPlaceable.height, rightPlaceable.height)

        layout(maxWidth, totalHeight) {
            if (!isWrapNeeded) {
                leftPlaceable.place(0, 0)
                arrowPlaceable.place(
                    leftPlaceable.width + inlineSpacingPx,
                    (centerHeight - arrowPlaceable.height) / 2
                )
                // The right text sits flush with the right edge, so any leftover width becomes
                // space between the icon and the right text.
                rightPlaceable.place(maxWidth - rightPlaceable.width, 0)
            } else {
                rightPlaceable.place(0, 0)
                leftPlaceable.place(0, rightPlaceable.height + wrappedSpacingPx)
                // The icon is centered against the left text only. With a right height of 40, a
                // gap of 16, a left height of 20 and an icon height of 16, y = 40 + 16 + (20 - 16)
                // / 2 = 58.
                arrowPlaceable.place(
                    leftPlaceable.width + inlineSpacingPx,
                    rightPlaceable.height + wrappedSpacingPx + (leftPlaceable.height - arrowPlaceable.height) / 2
                )
            }
        }
    }
}

/**
 * Each slot is wrapped in a Box so that it becomes exactly one measurable, which keeps indexes 0
 * and 1 valid however many nodes the slot emits.
 */
@Composable
fun SpacedTwoContentLayout(
    leftContent: @Composable () -> Unit,
    rightContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 8.dp,
    verticalSpacing: Dp = 4.dp,
    rightContentPosition: RightContentPosition = RightContentPosition.Above
) {
    val density = LocalDensity.current
    val horizontalSpacingPx = with(density) { horizontalSpacing.toPx().toInt() }
    val verticalSpacingPx = with(density) { verticalSpacing.toPx().toInt() }

    // The policy is rebuilt only when the pixel spacings or the position change, so recompositions
    // with the same values reuse it.
    val measurePolicy = remember(horizontalSpacingPx, rightContentPosition, verticalSpacingPx) {
        MeasurePolicy { measurables, constraints ->
            // Use unconstrained measurement to get natural size
            val leftPlaceable = measurables[0].measure(Constraints())
            val rightPlaceable = measurables[1].measure(Constraints())

            // For example, widths of 120 and 90 with an 8px gap need 218px, so a maxWidth of 200
            // stacks the two slots.
            val requiredWidth = leftPlaceable.width + horizontalSpacingPx + rightPlaceable.width
            val maxWidth = constraints.maxWidth

            // Check if content fits horizontally
            val shouldStack = requiredWidth > maxWidth
            val layoutHeight = if (shouldStack) {
                when (rightContentPosition) {
                    // Both branches give the same total height; the position only changes which
                    // slot is placed first.
                    RightContentPosition.Above -> rightPlaceable.height + leftPlaceable.height + verticalSpacingPx
                    RightContentPosition.Below -> leftPlaceable.height + rightPlaceable.height + verticalSpacingPx
                }
            } else {
                maxOf(leftPlaceable.height, rightPlaceable.height)
            }

            layout(maxWidth, layoutHeight) {
                if (shouldStack) {
                    // Vertical layout (both elements start at the left edge)
                    when (rightContentPosition) {
                        RightContentPosition.Above -> {
                            // Right content at top
                            rightPlaceable.place(0, 0)
                            // Left content below right with vertical spacing
                            leftPlaceable.place(0, rightPlaceable.height + verticalSpacingPx)
                        }

                        RightContentPosition.Below -> {
                            // Left content at top
                            leftPlaceable.place(0, 0)
                            // Right content below left with vertical spacing
                            rightPlaceable.place(0, leftPlaceable.height + verticalSpacingPx)
                        }
                    }
                } else {
                    // Horizontal layout (vertically center both elements)
                    val leftY = (layoutHeight - leftPlaceable.height) / 2
                    // With heights of 30 and 20 the row is 30 tall, so the shorter slot sits at y
                    // = 5.
                    val rightY = (layoutHeight - rightPlaceable.height) / 2

                    leftPlaceable.place(0, leftY)
                    // The right slot is aligned to the right edge, leaving any extra width between
                    // the two slots.
                    rightPlaceable.place(maxWidth - rightPlaceable.width, rightY)
                }
            }
        }
    }

    Layout(
        content = {
            Box {
                leftContent()
            }
            Box { rightContent() }
        },
        measurePolicy = measurePolicy,
        modifier = modifier
    )
}
