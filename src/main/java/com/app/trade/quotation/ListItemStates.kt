/*
 * Reads and writes the plain integer states that the quotation list keeps for a child offset, a
 * child height and the list height.
 */
package com.app.trade.quotation

import androidx.compose.runtime.MutableState

/**
 * The three current… readers return exactly what the matching get… readers below return.
 */
fun currentFirstIndex(childOffsetInItem: MutableState<Int>): Int = childOffsetInItem.value

fun currentSecondIndex(childHeight: MutableState<Int>): Int = childHeight.value

fun currentThirdIndex(lazyColumnHeight: MutableState<Int>): Int = lazyColumnHeight.value

fun getChildOffset(childOffsetInItem: MutableState<Int>): Int = childOffsetInItem.value

fun getChildHeight(childHeight: MutableState<Int>): Int = childHeight.value

fun getLazyColumnHeight(lazyColumnHeight: MutableState<Int>): Int = lazyColumnHeight.value

fun MutableState<Int>.setChildOffset(offset: Int) {
    value = offset
}

fun MutableState<Int>.setChildHeight(height: Int) {
    value = height
}
