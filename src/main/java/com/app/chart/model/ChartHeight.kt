/*
 * Gives five chart-height presets a fixed Dp size and a localized label; sizes grow strictly from
 * Small at 208.dp to Xlarge at 348.dp.
 */
package com.app.chart.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.base.R

enum class ChartHeight { Small, Normal, Medium, Large, Xlarge }

/**
 * 圖表高度
 */
fun ChartHeight.toDp(): Dp {
    return when (this) {
        ChartHeight.Small -> 208.dp
        ChartHeight.Normal -> 228.dp
        ChartHeight.Medium -> 264.dp
        ChartHeight.Large -> 304.dp
        ChartHeight.Xlarge -> 348.dp
    }
}

/**
 * Must run inside composition, because stringResource reads the current composition's resources.
 */
@Composable
fun ChartHeight.getLabel(): String {
    return when (this) {
        ChartHeight.Small -> stringResource(R.string.app_small) //小
        ChartHeight.Normal -> stringResource(R.string.normal) //正常
        ChartHeight.Medium -> stringResource(R.string.app_medium) //中等
        ChartHeight.Large -> stringResource(R.string.more_big) //較大
        ChartHeight.Xlarge -> stringResource(R.string.app_big)
    }
}

/**
 * Plain top-level form of the mapping for callers that want a function taking the enum; the
 * JvmName keeps it from clashing with the extension, which also compiles to a static
 * toDp(ChartHeight).
 */
@JvmName("toDpOf")
fun toDp(height: ChartHeight): Dp = height.toDp()
