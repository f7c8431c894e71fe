/*
 * Defines the closed set of order-list filter choices. Each choice is a singleton that pairs a
 * localized label with a fixed paramType code. Labels come from stringResource, so showString and
 * showText can only be called inside composition. showText falls back to showString, and only All
 * overrides it.
 */
package com.app.trade.orders.bean

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.interfaces.IShowName

sealed class CurrentFilter : IShowName {
    @Composable
    abstract override fun showString(): String

    @Composable
    open fun showText(): String = showString()

    /**
     * Each object returns a different constant code, so a paramType value maps back to exactly one
     * filter.
     */
    abstract val paramType: String

    object All : CurrentFilter() {
        @Composable
        override fun showString(): String {
            return stringResource(id = R.string.common_all)
        }

        /**
         * When All is shown as the current selection, it displays the order-status heading. Its
         * label in the option list, from showString, stays the generic "all" string.
         */
        @Composable
        override fun showText(): String {
            return stringResource(id = R.string.order_status)
        }

        override val paramType: String
            get() = "ALL"
    }

    object Executed : CurrentFilter() {
        @Composable
        override fun showString(): String {
            return stringResource(id = R.string.odrers_executed)
        }

        override val paramType: String
            get() = "FEX"
    }

    object Pending : CurrentFilter() {
        @Composable
        override fun showString(): String {
            return stringResource(id = R.string.odrers_pending)
        }

        override val paramType: String
            get() = "QUEUE"
    }

    object CANCELED : CurrentFilter() {
        @Composable
        override fun showString(): String {
            return stringResource(id = R.string.order_status_402)
        }

        override val paramType: String
            get() = "CANCEL"
    }

    object REFUSED : CurrentFilter() {
        @Composable
        override fun showString(): String {
            return stringResource(id = R.string.order_status_401)
        }

        override val paramType: String
            get() = "REJECT"
    }

    object PendingApproval : CurrentFilter() {
        @Composable
        override fun showString(): String {
            return stringResource(id = R.string.order_held)
        }

        override val paramType: String
            get() = "HELD"
    }

    /**
     * None has its own code, separate from ALL. Its label is the same order-status resource that
     * All uses for showText, so the two look identical on screen.
     */
    object None : CurrentFilter() {
        @Composable
        override fun showString(): String {
            return stringResource(id = R.string.order_status)
        }

        override val paramType: String
            get() = "NONE"
    }
}
