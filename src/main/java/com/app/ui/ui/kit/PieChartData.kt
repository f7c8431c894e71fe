/*
 * Pairs a slice's percentage, held as an exact BigDecimal, with its draw color.
 */
package com.app.ui.ui.kit

import androidx.compose.ui.graphics.Color
import java.math.BigDecimal

data class PieChartData(
    val percentage: BigDecimal,

    val color: Color
)
