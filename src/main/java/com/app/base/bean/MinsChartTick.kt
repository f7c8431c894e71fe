/*
 * Holds one Float p per tick; equality compares only that value.
 */
package com.app.base.bean

data class MinsChartTick(val p: Float)
