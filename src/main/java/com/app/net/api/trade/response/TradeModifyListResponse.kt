/*
 * Holds one order-modification record that Gson fills from the JSON keys in the annotations, and
 * turns its raw string fields into display text for Compose screens. The quantity and price
 * helpers take an isOpt flag. For options, that flag switches price formatting to the US option
 * exchange type, and outside the US locale it adds an option unit label to quantities. The price
 * helpers need the order type from the caller, because the record has no such field.
 */
package com.app.net.api.trade.response

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.OrderIndicator
import com.app.base.bean.type.getShowTableString
import com.app.base.utils.LocaleUtils
import com.app.base.utils.kt.formatNumber
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.formatQuantity
import com.app.base.utils.kt.toDisplayDateTime
import com.google.gson.annotations.SerializedName

data class TradeModifyListResponse(
    @SerializedName("OrderNo")
    val orderNo: String = "",
    @SerializedName("Exchange")
    val exchange: String = "",
    @SerializedName("SeqNo")
    val seqNo: String? = "",
    @SerializedName("OrderQty")
    val orderQty: String = "",
    @SerializedName("Price")
    val price: String = "",
    @SerializedName("OldOrderQty")
    val oldOrderQty: String = "",
    @SerializedName("OldPrice")
    val oldPrice: String = "",
    @SerializedName("Channel")
    val channel: String? = "",
    @SerializedName("RequestDateTime")
    val requestDateTime: String? = "",
    @SerializedName("SendDateTime")
    val sendDateTime: String? = "",
    @SerializedName("ResponseDateTime")
    val responseDateTime:String? = "",
    @SerializedName("Comment")
    val comment: String = "",
    @SerializedName("RejRsnEN")
    val rejRsnEN: String = "",
    @SerializedName("RejRsnTW")
    val rejRsnTW: String = "",
    @SerializedName("RejRsnCN")
    val rejRsnCN: String = "",
) {
    fun getExchangeType(isOpt: Boolean): String {
        // For options, the record's own exchange is ignored and the US option type drives price
        // formatting.
        return if (isOpt) Exchange.USOption.type else exchange
    }

    @Composable
    fun getOldOrderQtyText(isOpt: Boolean): String = (oldOrderQty.formatQuantity()) + getOptionUnitText(isOpt)

    @Composable
    fun getOrderQtyText(isOpt: Boolean): String = (orderQty.formatQuantity()) + getOptionUnitText(isOpt)

    /**
     * For example, an option quantity of 5 in a non-US locale gets the option unit string
     * appended, while US-locale or non-option rows get an empty suffix.
     */
    @Composable
    fun getOptionUnitText(isOpt: Boolean): String =
        if (isOpt && LocaleUtils.detectLocale() != LocaleUtils.LocaleBean.US) {
            stringResource(R.string.option_unit_sheet)
        } else {
            ""
        }

    @Composable
    fun getOldPriceText(orderType: String?, isOpt: Boolean): String {
        // A null or empty order type returns "--" before any lookup, so fromOrderType never
        // receives empty input.
        if (orderType.isNullOrEmpty()) {
            return "--"
        }

        val orderIndicator = OrderIndicator.fromOrderType(orderType)
        // Auction and market orders show the indicator's table label instead of the formatted old
        // price.
        return if (orderIndicator == OrderIndicator.Auction || orderIndicator == OrderIndicator.Market) {
            orderIndicator.getShowTableString()
        } else {
            oldPrice.formatPrice(getExchangeType(isOpt)).formatNumber()
        }
    }

    @Composable
    fun getPriceText(orderType: String?, isOpt: Boolean): String {
        if (orderType.isNullOrEmpty()) {
            return "--"
        }

        // These are the same rules as getOldPriceText, applied to the new price.
        val orderIndicator = OrderIndicator.fromOrderType(orderType)
        return if (orderIndicator == OrderIndicator.Auction || orderIndicator == OrderIndicator.Market) {
            orderIndicator.getShowTableString()
        } else {
            price.formatPrice(getExchangeType(isOpt)).formatNumber()
        }
    }

    /**
     * The request time wins when present; with only a send time, that time is shown; with neither,
     * an empty string goes through formatNumber.
     */
    fun getDateTimeText() = when {
        !requestDateTime.isNullOrEmpty() -> requestDateTime.toDisplayDateTime()
        !sendDateTime.isNullOrEmpty() -> sendDateTime.toDisplayDateTime()
        else -> "".formatNumber()
    }
}
