/*
 * Pairs a list of float closing prices with a RealTime value.
 */
package com.app.base.bean

data class KLineSimple(val closePriceList: List<Float>, val realTime: RealTime)
