/*
 * Defines the three order-list views (Current, History and HoldList). Each one supplies its
 * display label by reading a string resource during composition.
 */
package com.app.base.bean.sealed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.interfaces.IShowName

sealed class OrdersView : IShowName {
    @Composable
    abstract override fun showString(): String

    object Current : OrdersView() {

        @Composable
        override fun showString(): String = stringResource(R.string.odrers_current)
    }

    object History : OrdersView() {

        @Composable
        override fun showString(): String = stringResource(R.string.odrers_history)
    }

    object HoldList : OrdersView() {
        @Composable
        override fun showString(): String = stringResource(R.string.odrers_hold)
    }
}
