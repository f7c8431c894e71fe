/*
 * Extension properties and functions that turn an OrderIndicator into its short order-type code,
 * two localized labels and a flag for whether a price applies. Each when is exhaustive over the
 * sealed class, so adding a subtype forces updates here. The JvmName wrappers at the end expose
 * the same values as ordinary functions, in both receiver and argument form, and the label
 * wrappers remain composable.
 */
package com.app.base.bean.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R

/**
 * Short code for each type, the inverse of OrderIndicator.fromOrderType; changing a code here
 * changes which input that lookup matches.
 */
val OrderIndicator.orderType: String
    get() {
        return when (this) {
            OrderIndicator.Market -> "MO"
            OrderIndicator.Limit -> "PL"
            OrderIndicator.Auction -> "AO"
            OrderIndicator.EnhancedLimited -> "LL"
            OrderIndicator.GreyLimited -> "EL"
        }
    }


/**
 * Composable getter, so it can only be read during composition; each type maps to its own
 * order_ordertype resource.
 */
@get:Composable
val OrderIndicator.showString: String
    get() {

        val topString = when (this) {
            OrderIndicator.Limit -> {
                stringResource(R.string.order_ordertype_PL)
            }

            OrderIndicator.Market -> {
                stringResource(R.string.order_ordertype_MO)
            }

            OrderIndicator.Auction -> {
                stringResource(R.string.order_ordertype_AO)
            }

            OrderIndicator.EnhancedLimited -> {
                stringResource(R.string.order_ordertype_LL)
            }

            OrderIndicator.GreyLimited -> {
                stringResource(R.string.order_ordertype_EL)
            }
        }
        return topString
    }


/**
 * Coarser table label: EnhancedLimited and GreyLimited share the plain limit text with Limit.
 */
@get:Composable
val OrderIndicator.showTableString: String
    get() {
        return when (this) {
            OrderIndicator.Limit -> {
                stringResource(R.string.order_type_limit)
            }

            OrderIndicator.Market -> {
                stringResource(R.string.order_type_market)
            }

            OrderIndicator.Auction -> {
                stringResource(R.string.order_type_auction)
            }

            OrderIndicator.EnhancedLimited -> {
                stringResource(R.string.order_type_limit)
            }

            OrderIndicator.GreyLimited -> {
                stringResource(R.string.order_type_limit)
            }
        }
    }

/**
 * True for the three limit-style types and false for Market and Auction.
 */
fun OrderIndicator.hasCurrentPrice(): Boolean {
    return when (this) {
        OrderIndicator.Market -> {
            false
        }

        OrderIndicator.Limit -> {
            true
        }

        OrderIndicator.Auction -> {
            false
        }

        OrderIndicator.EnhancedLimited -> {
            true
        }

        OrderIndicator.GreyLimited -> {
            true
        }
    }
}

/**
 * The property getter and both getOrderType forms would otherwise compile to the same static JVM
 * signature, so distinct JvmNames keep them apart.
 */
@JvmName("orderTypeOf")
fun OrderIndicator.getOrderType(): String = orderType

@JvmName("getOrderTypeOf")
fun getOrderType(indicator: OrderIndicator): String = indicator.orderType

@Composable
@JvmName("showStringOf")
fun OrderIndicator.getShowString(): String = showString

@Composable
@JvmName("getShowStringOf")
fun getShowString(indicator: OrderIndicator): String = indicator.showString

@Composable
@JvmName("showTableStringOf")
fun OrderIndicator.getShowTableString(): String = showTableString

@Composable
@JvmName("getShowTableStringOf")
fun getShowTableString(indicator: OrderIndicator): String = indicator.showTableString
