/*
 * Defines four trade directions, each pairing a fixed integer code with a localized label through
 * IShowName.showString. The codes run from 0 to 3 in declaration order. Because showString calls
 * stringResource, the label can only be read inside a composition.
 */
package com.app.base.bean.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.interfaces.IShowName

sealed class DirectionData:IShowName {

    /**
     * Integer code for each direction: 0 all, 1 buy, 2 sell, 3 the neutral case; each getter
     * returns a constant.
     */
    abstract val directionType:Int

    data object AllDirection:DirectionData(){
        override val directionType: Int
            get() = 0

        @Composable
        override fun showString(): String {
            return stringResource(R.string.common_all)
        }
    }
    data object BuyDirection:DirectionData(){
        override val directionType: Int
            get() = 1

        @Composable
        override fun showString(): String {
            return stringResource(R.string.trade_main_buy)
        }
    }
    data object SellDirection:DirectionData(){
        override val directionType: Int
            get() = 2

        @Composable
        override fun showString(): String {
            return stringResource(R.string.trade_main_sell)
        }
    }
    data object NullDirection:DirectionData(){
        override val directionType: Int
            get() = 3

        @Composable
        override fun showString(): String {
            return stringResource(R.string.chart_neutral)
        }
    }
}
