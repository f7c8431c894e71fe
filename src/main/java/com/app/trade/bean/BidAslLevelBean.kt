/*
 * Wraps a level count as an IShowName whose shown string is the plain number.
 */
package com.app.trade.bean

import androidx.compose.runtime.Composable
import com.app.base.interfaces.IShowName

data class BidAslLevelBean(val data: Int) : IShowName {
    @Composable
    override fun showString(): String = data.toString()
}
