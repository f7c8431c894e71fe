/*
 * Names the nine chart indicators and splits them into an overlay set of six and the other three;
 * toName spells each constant exactly as declared.
 */
package com.app.chart.model

enum class ChiefIndicator { SMA, EMA, WMA, SAR, BOLL, VWAP, VOL, RSI, MACD }

/**
 * K線指標
 */
fun ChiefIndicator.toName(): String {
    return when (this) {
        ChiefIndicator.SMA -> "SMA"
        ChiefIndicator.EMA -> "EMA"
        ChiefIndicator.WMA -> "WMA"
        ChiefIndicator.SAR -> "SAR"
        ChiefIndicator.BOLL -> "BOLL"
        ChiefIndicator.VWAP -> "VWAP"
        ChiefIndicator.VOL -> "VOL"
        ChiefIndicator.RSI -> "RSI"
        ChiefIndicator.MACD -> "MACD"
    }
}

/**
 * 是否为重叠指标
 */
fun ChiefIndicator.isOverlay(): Boolean {
    // Builds a new list on every call and scans it; VOL, RSI and MACD are the only constants that
    // return false.
    return listOf(
        ChiefIndicator.SMA,
        ChiefIndicator.EMA,
        ChiefIndicator.WMA,
        ChiefIndicator.SAR,
        ChiefIndicator.BOLL,
        ChiefIndicator.VWAP
    ).contains(this)
}
