/*
 * Maps chart enums to label text and integer codes; each when lists every constant without an else
 * branch, so a new constant fails compilation until it is mapped.
 */
package com.app.chart.util

import com.app.chart.model.ChiefChartType
import com.app.chart.model.ChiefIndicator

fun ChiefIndicator.toDisplayName(): String = when (this) {
    ChiefIndicator.SMA -> "MA"
    ChiefIndicator.EMA -> "EMA"
    ChiefIndicator.WMA -> "WMA"
    ChiefIndicator.SAR -> "SAR"
    ChiefIndicator.BOLL -> "BOLL"
    ChiefIndicator.VWAP -> "VWAP"
    ChiefIndicator.VOL -> "VOL"
    ChiefIndicator.RSI -> "RSI"
    ChiefIndicator.MACD -> "MACD"
}

/**
 * Codes do not follow declaration order: Bars is 1 and HollowCandles is 2.
 */
fun ChiefChartType.toChartTypeCode(): Int = when (this) {
    ChiefChartType.Candles -> 0
    ChiefChartType.HollowCandles -> 2
    ChiefChartType.Line -> 3
    ChiefChartType.Bars -> 1
    ChiefChartType.Area -> 4
}
