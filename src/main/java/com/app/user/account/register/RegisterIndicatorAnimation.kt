/*
 * Slides a tab indicator's Animatable to a fixed target over 300 ms with fast-out-slow-in easing;
 * animate suspends, so it must be called from a coroutine.
 */
package com.app.user.account.register

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

class RegisterIndicatorAnimation(
    private val indicatorPosition: Animatable<Float, AnimationVector1D>,
    private val targetPosition: Float
) {
    suspend fun animate() {

        // Returns only after the animation ends or is interrupted by another animateTo on the same
        // Animatable.
        indicatorPosition.animateTo(
            targetValue = targetPosition,
            animationSpec = tween(
                durationMillis = 300,
                easing = FastOutSlowInEasing
            )
        )
    }
}
