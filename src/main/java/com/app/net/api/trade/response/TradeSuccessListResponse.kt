/*
 * Holds one filled-trade record that Gson reads from the keys in its SerializedName annotations,
 * and turns its raw string fields into display text. When isOpt is true, the quantity gets a
 * localized unit suffix outside the US locale, and the price is formatted for the US option
 * exchange type.
 */
package com.app.net.api.trade.response

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.LocaleUtils
import com.app.base.utils.kt.formatForExchange
import com.app.base.utils.kt.formatQuantity
import com.google.gson.annotations.SerializedName

data class TradeSuccessListResponse(
    @SerializedName("BrokerName")
    val brokerName: String = "",
    @SerializedName("BrokerName1")
    val brokerName1: String = "",
    @SerializedName("BrokerName2")
    val brokerName2: String = "",
    @SerializedName("CounterPartyID")
    val counterPartyID: String = "",
    @SerializedName("Exchange")
    val exchange: String = "",
    @SerializedName("ExecutedDateTime")
    val executedDateTime: String = "",
    @SerializedName("FillQty")
    val fillQty: String? = "",
    @SerializedName("OrderNo")
    val orderNo: String = "",
    @SerializedName("Price")
    val price: String = "",
    @SerializedName("SeqNo")
    val seqNo: String = ""
) {
    /**
     * For options, the record's own exchange value is ignored, and formatPrice formats the price
     * by this result.
     */
    fun resolveExchange(isOpt: Boolean): String = if (isOpt) Exchange.USOption.type else exchange

    /**
     * Must run inside composition because the suffix is read from a string resource.
     */
    @Composable
    fun formatFillQty(isOpt: Boolean): String = fillQty.formatQuantity() + getOptionUnitSuffix(isOpt)

    /**
     * Returns an empty string for non-options or the US locale, so the quantity then shows without
     * a unit.
     */
    @Composable
    fun getOptionUnitSuffix(isOpt: Boolean): String =
        if (isOpt && LocaleUtils.detectLocale() != LocaleUtils.LocaleBean.US) stringResource(R.string.option_unit_sheet)
        else ""

    /**
     * Not composable, and unlike the quantity it never carries a unit suffix.
     */
    fun formatPrice(isOpt: Boolean): String = price.formatForExchange(resolveExchange(isOpt))
}
