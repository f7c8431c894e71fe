/*
 * Pulses a dot by growing its size to dotsSize times animateSize, holding for animationDelay
 * milliseconds, then shrinking it back to dotsSize.
 */
package com.app.ui.ui.compose

import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

/**
 * 点动画 - 放大，延迟后恢复原尺寸
 */
internal suspend fun animateDotsPulse1(
    dots: Dot,
    dotsSize: Float,
    animateSize: Float,
    animationDuration: Int,
    animationDelay:Long
) {
    // With dotsSize 10 and animateSize 1.5 the target is 15; both steps use animationDuration
    // milliseconds.
    dots.size.animateTo(
        targetValue = dotsSize * animateSize,
        animationSpec = tween(animationDuration)
    )
    delay(animationDelay)
    dots.size.animateTo(
        targetValue = dotsSize,
        animationSpec = tween(animationDuration)
    )
}
