/*
 * Shows a top banner for the tip held in a shared MutableState, with a side marker colored by
 * success or error, a one-line title and two-line content. Dragging upward moves the banner
 * through a float offset. On release it snaps back, or hides and clears the shared state once
 * dragged to -200 pixels or beyond. Tapping the card when route is non-empty passes route to
 * onClick and clears the state; the private MutableFloatState extensions hold the drag math.
 */
package com.app.main.ui.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.app.base.bean.TopTipsBean
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.contentFont
import com.app.ui.theme.textStyle
import com.app.ui.theme.titleFont
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.statusBarHeightModifier

import kotlin.math.roundToInt

@Composable
fun TopTips(topTipsBean: MutableState<TopTipsBean?>, onClick: (String) -> Unit) {
    val topTips = topTipsBean.value
    // When the shared value is null nothing is drawn; inside apply, isSuccess, route, title and
    // content are read from the bean.
    topTips?.apply {
        // Both states leave composition when the bean becomes null, so the next tip starts at
        // offset 0 and visible; swapping one non-null bean for another keeps the old values.
        val offsetY = remember { mutableFloatStateOf(0f) }
        val isVisible = remember { mutableStateOf(true) }

        // 定义消失动画，从顶部滑出
        val exitAnimation = slideOutVertically() + fadeOut()

        // 定义显示动画，从顶部滑入
        val enterAnimation = slideInVertically() + fadeIn()
        AnimatedVisibility(
            visible = isVisible.value,
            modifier = Modifier.fillMaxWidth(),
            enter = enterAnimation,
            exit = exitAnimation,
        ) {
            Column(
                modifier = Modifier
                    .offset { offsetY.toIntOffset() }
                    .pointerInput(Unit) {
                        // The Unit key keeps one detector across recompositions, which still sees
                        // the current offset because it holds the state object, not its value.
                        detectVerticalDragGestures(
                            onVerticalDrag = { change, dragAmount ->
                                offsetY.onVerticalDrag(change, dragAmount)
                            },
                            onDragEnd = {
                                offsetY.onDragEnd(-200f, isVisible, topTipsBean)
                            }
                        )
                    }) {
                // 获取系统状态栏高度
                Spacer(
                    modifier = Modifier.statusBarHeightModifier()
                )
                // Picks the marker color key; only the thin bar in the title row uses it, while
                // the card background stays the card color.
                val dst = if (isSuccess) {
                    AppColor.current.successColor()
                } else {
                    AppColor.current.errorColor()
                }
                val bgColor = colorResource(dst)
                Column(
                    modifier = Modifier
                        .click(time = 200) {
                            // Taps with a null or empty route do nothing and the banner stays up;
                            // otherwise the route is handed over and the tip is cleared.
                            if (!route.isNullOrEmpty()) {
                                onClick(route!!)
                                topTipsBean.value = null
                            }
                        }
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth()
                        .height(92.dp)
                        .shadow(4.dp, RoundedCornerShape(16.dp))
                        .background(colorResource(AppColor.current.cardColor()))
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(
                            modifier = Modifier
                                .height(16.dp)
                                .width(4.dp)
                                .background(bgColor, RoundedCornerShape(100.dp))
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = title,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = textStyle(titleFont)
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = content,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = textStyle(contentFont)
                    )
                }
            }
        }
    }
}

/**
 * Only the vertical axis moves, rounded to whole pixels, e.g. -150.6 becomes -151.
 */
private fun MutableFloatState.toIntOffset(): IntOffset {
    return IntOffset(0, this.floatValue.roundToInt())
}

private fun MutableFloatState.onVerticalDrag(
    change: PointerInputChange,
    dragAmount: Float
) {
    // Only upward (negative) deltas add up and are consumed, so the offset never goes above 0;
    // drags of -30, +20 and -50 leave -80.
    if (dragAmount < 0) {
        floatValue += dragAmount
        change.consume()
    }
}

private fun MutableFloatState.onDragEnd(
    closeHigh: Float,
    isVisible: MutableState<Boolean>,
    topTipsBean: MutableState<TopTipsBean?>
) {
    // With closeHigh -200, a release at -150 snaps back to 0, while one at -200 (not greater) or
    // -250 hides the tip and clears the shared state.
    if (floatValue > closeHigh) {
        floatValue = 0f
    } else {
        isVisible.value = false
        topTipsBean.value = null
    }
}
