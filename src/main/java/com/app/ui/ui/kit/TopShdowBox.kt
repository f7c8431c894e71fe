package com.app.ui.ui.kit

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource

/**
 * Контейнер с градиентной тенью сверху и закругленными верхними углами содержимого.
 *
 * @param modifier Внешний Modifier.
 * @param topPadding Отступ содержимого сверху; он же радиус верхних углов.
 * @param shadowHeight Высота самой тени.
 * @param shadowColor Цвет тени.
 * @param backgroundColor Цвет фона содержимого.
 * @param alignment Выравнивание контента внутри Box.
 * @param content Основное содержимое.
 */
@Composable
fun TopShadowBox(
    modifier: Modifier = Modifier,
    topPadding: Dp = 16.dp,
    shadowHeight: Dp = 16.dp,
    shadowColor: Color = colorResource(AppColor.current.outline()).copy(alpha = 0.1f),
    backgroundColor: Color = Color.White,
    alignment: Alignment = Alignment.TopStart,
    content: @Composable BoxScope.() -> Unit
) {
    // Box stacks its children in order, so the shadow Canvas is drawn first and the content box is
    // drawn over it. The shadow strip is shadowHeight + topPadding tall, and the content starts
    // topPadding down, so only the top topPadding of the gradient shows above the content; the
    // rest lies beneath it.
    Box(modifier = modifier) {
        // 1. Тень: градиент от прозрачного к цвету тени на высоту тени и отступа
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(shadowHeight + topPadding)
        ) {
            // The gradient runs from transparent at the top to shadowColor at the bottom over the
            // full canvas height. With the defaults, 16.dp + 16.dp gives 32.dp, so the visible top
            // 16.dp covers the fainter half of the fade.
            val brush = Brush.verticalGradient(
                colors = listOf(Color.Transparent, shadowColor),
                startY = 0f,
                endY = size.height
            )
            // No cornerRadius is passed, so this draws a plain rectangle across the whole canvas.
            drawRoundRect(
                brush = brush,
                topLeft = Offset.Zero,
                size = size,
                style = Fill
            )
        }

        // 2. Основной контент с закругленными углами
        Box(
            modifier = Modifier
                // Отступаем от верха, чтобы тень отрисовалась над контентом
                .padding(top = topPadding)
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = topPadding,
                        topEnd = topPadding,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                )
                .background(backgroundColor),
            contentAlignment = alignment
        ) {
            // Content is clipped by the rounded shape, so anything it draws past the top corners
            // is cut off.
            content()
        }
    }
}
