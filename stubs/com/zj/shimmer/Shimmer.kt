// Stand-in for com.zj.shimmer (a Compose shimmer served only on JitPack): while enabled, the
// content is covered by a placeholder colour with a light band sweeping across it.
package com.zj.shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.getValue

data class ShimmerConfig(
    val contentColor: Color = Color.LightGray.copy(alpha = 0.3f),
    val highLightColor: Color = Color.LightGray.copy(alpha = 0.9f),
    /** Width of the light band, as a fraction of the content's width. */
    val dropOff: Float = 0.5f,
    val durationMillis: Int = 1200,
)

fun Modifier.shimmer(visible: Boolean, config: ShimmerConfig = ShimmerConfig()): Modifier =
    if (!visible) this else composed {
        val progress by rememberInfiniteTransition(label = "shimmer").animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(tween(config.durationMillis, easing = LinearEasing), RepeatMode.Restart),
            label = "shimmerProgress",
        )
        drawWithContent {
            drawContent()
            val band = size.width * config.dropOff
            val start = -band + (size.width + 2 * band) * progress
            drawRect(config.contentColor)
            drawRect(
                Brush.linearGradient(
                    colors = listOf(config.contentColor, config.highLightColor, config.contentColor),
                    start = Offset(start - band, 0f),
                    end = Offset(start + band, size.height),
                )
            )
        }
    }
