/*
 * Holds the two strings that one RowItemTwo row shows, left and right.
 */
package com.app.ui.ui.kit

data class RowItemTwo(val left: String, val right: String)
