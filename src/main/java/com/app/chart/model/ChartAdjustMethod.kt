/*
 * Lists the three price-adjustment modes and maps each to an integer code or a localized label;
 * both mappings are exhaustive when expressions, so a new constant needs a branch in each.
 */
package com.app.chart.model

import android.content.Context
import com.app.base.R

enum class ChartAdjustMethod { Forward, Backward, None }

/**
 * 復權類型
 */
fun ChartAdjustMethod.toCode() = when (this) {
    // Codes do not follow declaration order: None is 0 although its ordinal is 2.
    ChartAdjustMethod.Forward -> 1 //前復權
    ChartAdjustMethod.Backward -> 2 //後復權
    ChartAdjustMethod.None -> 0 //不復權
}

fun ChartAdjustMethod.toLabel(context: Context): String {
    return when (this) {
        ChartAdjustMethod.Forward -> context.getString(R.string.chart_adjusted_forward) //前復權
        ChartAdjustMethod.Backward -> context.getString(R.string.chart_adjusted_backward) //後復權
        ChartAdjustMethod.None -> context.getString(R.string.chart_adjusted_normal) //不復權
    }
}
