/*
 * Holds the three strings that one RowItemThree row shows, in order.
 */
package com.app.ui.ui.kit

data class RowItemThree(val left: String, val middle: String, val right: String)
