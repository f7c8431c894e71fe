/*
 * Replaces the composition's Density so that 375 dp span the chosen screen dimension, and passes
 * on the app's font scale, so every dp and sp below scales with screen size; in inspection mode
 * the content keeps the unchanged density.
 */
package com.app.ui.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Density
import com.app.base.utils.getActivity
import com.app.ui.theme.getAppFontScale

/**
 * 按设计稿 375 宽度缩放 density（便于 Figma px 直接按 dp/sp 写），并应用 App 的字体缩放；
 * 跟随横竖屏变化，横屏时以屏幕高度像素作为基准。预览（Inspection）模式下直接渲染内容。
 */
@Composable
fun ProvideWidthScaledDensity(
    content: @Composable () -> Unit
) {
    if (LocalInspectionMode.current) {
        content()
        return
    }
    val displayMetrics = LocalContext.current.resources.displayMetrics
    //判断是否为Landscape模式
    val activity = LocalContext.current.getActivity()
    // Only an exact SCREEN_ORIENTATION_LANDSCAPE request counts here; a missing activity or any
    // other requested value falls back to the width.
    val isLandscape =  activity?.requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    val resPixels = if (isLandscape)  displayMetrics.heightPixels else displayMetrics.widthPixels
    // Example: 1080 px / 375 gives 2.88 px per dp, so 375.dp fills that dimension.
    val baseDensity = resPixels/ 375f
    val fs = getAppFontScale().value
    CompositionLocalProvider(
        LocalDensity provides Density(
            density = baseDensity,
            fontScale = fs.fontScale,
        ),
        content = content,
    )
}
