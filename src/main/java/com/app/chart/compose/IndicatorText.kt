/*
 * Pairs a text string with an Int colour for display.
 */
package com.app.chart.compose

data class IndicatorText(val text: String, val color: Int)
