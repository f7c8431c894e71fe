/*
 * Holds one order's detail as read by Gson from the server's keyed fields, and turns those raw
 * strings into display text. Most values default to empty strings, while a few, such as names,
 * side and price, are nullable. Derived properties depend on two things: whether securityType
 * marks an option, and the locale from LocaleUtils.detectLocale, which picks between English,
 * simplified and traditional names and reject reasons. Properties marked @Composable read string
 * resources and can only be read during composition, while usTitle uses getAppString instead.
 */
package com.app.net.api.trade.response

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.type.Currency
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.OrderIndicator
import com.app.base.bean.type.getShowTableString
import com.app.base.interfaces.IShowStockName
import com.app.base.utils.LocaleUtils
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.formatPutOrCall
import com.app.base.utils.kt.formatQuantity
import com.app.base.utils.kt.getAppString
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and Gson keeps
 * these defaults for keys absent from the response.
 */
data class TradeOrderDetailResponse(
    @SerializedName("OrderNo") val orderNo: String = "",
    @SerializedName("AccountID") private val accountId: String = "",
    @SerializedName("AccountType") private val accountType: String = "",
    @SerializedName("Exchange") private val exchange: String = "",
    @SerializedName("Symbol") private val symbol: String = "",
    @SerializedName("Currency") private val currency: String = "",
    @SerializedName("Side") private val side: String? = "",
    @SerializedName("Status") val status: String = "",
    @SerializedName("Price") private val price: String? = "",
    @SerializedName("AvgFilledPrice") val avgFilledPrice: String = "",
    @SerializedName("OrderQty") private val orderQty: String = "",
    @SerializedName("CumQty") private val cumQty: String = "",
    @SerializedName("LeaveQty") private val leaveQty: String = "",
    @SerializedName("FractionalShare") val fractionalShare: String = "",
    @SerializedName("CashOrderQty") private val cashOrderQty: String = "",
    @SerializedName("OrdType") val ordType: String = "",
    @SerializedName("Channel") val channel: String? = "",
    @SerializedName("TimeInForce") val timeInForce: String = "",
    @SerializedName("ExpiryDate") val expiryDate: String = "",
    @SerializedName("TriggerPx") val triggerPx: String = "",
    @SerializedName("TriggerCondition") val triggerCondition: String = "",
    @SerializedName("TriggerPxSession") val triggerPxSession: String = "",
    @SerializedName("OrderDateTime") private val orderDateTime: String = "",
    @SerializedName("InputDateTime") val inputDateTime: String = "",
    @SerializedName("ReleaseDateTime") private val releaseDateTime: String = "",
    @SerializedName("SendDateTime") private val sendDateTime: String = "",
    @SerializedName("QueuedDateTime") val queuedDateTime: String = "",
    @SerializedName("RejectDateTime") private val rejectDateTime: String = "",
    @SerializedName("RejectReason") private val rejectReason: String = "",
    @SerializedName("RejectType") private val rejectType: String = "",
    @SerializedName("BrokerID") val brokerId: String? = "",
    @SerializedName("Remark") val remark: String = "",
    @SerializedName("VersionNo") private val versionNo: String = "",
    @SerializedName("AON") private val aon: String = "",
    @SerializedName("GREY") private val grey: String = "",
    @SerializedName("StatusFlag") val statusFlag: String = "",
    @SerializedName("ControlFlag") private val controlFlag: String = "",
    @SerializedName("BSpd") private val bSpd: Int = 0,
    @SerializedName("SSpd") private val sSpd: Int = 0,
    @SerializedName("GenLvl") private val genLvl: Int = 0,
    @SerializedName("MxLp") private val mxLp: Int = 0,
    @SerializedName("GMBrk") private val gmBrk: String = "",
    @SerializedName("SpecialHandleCode") private val specialHandleCode: String = "",
    @SerializedName("ChkOnTriggered") private val chkOnTriggered: String = "",
    @SerializedName("IsTBond") private val isTBond: String = "",
    @SerializedName("Tag") private val tag: String = "",
    @SerializedName("OCAType") private val ocaType: String = "",
    @SerializedName("OCOPx") private val ocoPx: String = "",
    @SerializedName("OCOTrigPx") private val ocoTrigPx: String = "",
    @SerializedName("OCOTrigCondition") private val ocoTrigCondition: String = "",
    @SerializedName("OCOTrigSession") private val ocoTrigSession: String = "",
    @SerializedName("OCOTrigStatus") private val ocoTrigStatus: String = "",
    @SerializedName("CanModify") private val canModify: String = "",
    @SerializedName("CanCancel") private val canCancel: String = "",
    @SerializedName("SName") private val sName: String? = "",
    @SerializedName("SName1") private val sName1: String? = "",
    @SerializedName("SName2") private val sName2: String? = "",
    @SerializedName("GMBrkName") private val gmBrkName: String? = "",
    @SerializedName("GMBrkName1") private val gmBrkName1: String? = "",
    @SerializedName("GMBrkName2") private val gmBrkName2: String? = "",
    @SerializedName("RejRsnEN") private val rejRsnEN: String = "",
    @SerializedName("RejRsnTW") private val rejRsnTW: String = "",
    @SerializedName("RejRsnCN") private val rejRsnCN: String = "",
    @SerializedName("ActCode") private val actCode: String = "",
    @SerializedName("SecurityType") private val securityType: String? = "",
    @SerializedName("QueueControl") private val queueControl: String = "",
    @SerializedName("LotSize") private val lotSize: String = "",
    @SerializedName("SpreadTableCode") private val spreadTableCode: String = "",
    @SerializedName("Underlying") private val underlying: String = "",
    @SerializedName("MaturityDate") private val maturityDate: String = "",
    @SerializedName("PutOrCall") private val putOrCall: String? = "",
    @SerializedName("StrikePrice") private val strikePrice: String = ""
) : IShowStockName {


    // Comes from IShowStockName, which is fed by the three stock name overrides below, and is used
    // only for the non-option contract label.
    private val displayTitle: String
        get() = showStockName

    /** 是否為選擇權 */
    val isOption: Boolean
        get() = securityType == "OPT"

    fun getCurrency(): Currency = Currency.forType(currency)

    // Options are labelled by underlying, expiry, strike and put/call, other securities by symbol
    // and name.
    val contractLabel: String
        get() {
            return when {
                // takeLast(2) keeps only the last two characters of maturityDate, so underlying
                // "ABC", a maturity ending in "19" and strike "150" give "ABC 19 150 " followed by
                // the formatted put/call; the other branch puts two spaces between symbol and
                // name.
                isOption -> underlying + " " + maturityDate.takeLast(2) + " " + strikePrice + " " + putOrCall.formatPutOrCall()
                else -> symbol + "  " + displayTitle
            }
        }

    val displayPrice: String?
        @Composable get() {
            // This local shadows the price field, which is why the else branch reaches the field
            // through this.price.
            val price = OrderIndicator.fromOrderType(ordType)
            // Auction and Market order types show the indicator's own table string; any other type
            // shows the numeric price, which stays null if the field is null.
            return when (price) {
                OrderIndicator.Auction,
                OrderIndicator.Market-> price.getShowTableString()
                else -> this.price?.formatPrice(this.exchangeType).formatPutOrCall()
            }
        }

    val displayRejectReason: String
        get() {
            // Because this when is an expression with no else, it must cover every LocaleBean
            // constant, so adding a locale will not compile until a reason is mapped here.
            return when (LocaleUtils.detectLocale()) {
                LocaleUtils.LocaleBean.CN -> rejRsnCN
                LocaleUtils.LocaleBean.US -> rejRsnEN
                LocaleUtils.LocaleBean.TW -> rejRsnTW
            }
        }

    // Feeds price formatting and usTitle.
    val exchangeType: String
        get() {
            // Options report the US option exchange whatever the raw exchange field holds.
            if (this.isOption) return Exchange.USOption.type
            return this.exchange
        }

    // Both quantity properties append the option unit suffix, so only option quantities outside
    // the US locale carry a unit word.
    val formattedCumQty: String
        @Composable get() = cumQty.formatQuantity() + optionUnitSuffix

    val formattedOrderQty: String
        @Composable get() = orderQty.formatQuantity() + optionUnitSuffix

    val greyOrderStr: String
        @Composable get() {
            // Only the exact value "Y" counts; anything else, including a missing field, shows the
            // "no" string.
            if (grey == "Y") {
                var order = stringResource(R.string.order_yes)
                // Traditional Chinese reads gmBrkName1 and simplified reads gmBrkName2, the same
                // numbering the stock name overrides use.
                val name = when (LocaleUtils.detectLocale()) {
                    LocaleUtils.LocaleBean.TW -> gmBrkName1
                    LocaleUtils.LocaleBean.US -> gmBrkName
                    LocaleUtils.LocaleBean.CN -> gmBrkName2
                }
                // A null broker name leaves the plain "yes" text with no parentheses.
                name?.let {
                    order += ("(" + it + ")")
                }
                return order
            } else {
                return stringResource(R.string.order_no)
            }
        }

    // Null names from the response become empty strings here, so IShowStockName never receives
    // null.
    override val enStockName: String get() = sName ?: ""

    override val scStockName: String get() = sName2 ?: ""

    override val tcStockName: String get() = sName1 ?: ""

    private val optionUnitSuffix: String
        @Composable get() {
            val isUS = LocaleUtils.detectLocale() == LocaleUtils.LocaleBean.US
            // Returns the sheet unit only when the order is an option and the locale is not US;
            // any stock, or an option viewed in the US locale, gets an empty suffix.
            return if (!isOption || isUS) "" else stringResource(R.string.option_unit_sheet)
        }

    val usTitle: String
        get() {
            // exchangeType forces options to USOption, so every option gets the US title, and
            // stocks get it only when their exchange maps to US.
            val isUS = when (Exchange.forType(this.exchangeType)) {
                Exchange.US, Exchange.USOption -> true
                else -> false
            }
            return if (isUS) getAppString(R.string.order_us_title) else ""
        }
    // side is nullable, and null or any value other than "B" reads as not a buy.
    val isBuy: Boolean
        get() = side == "B"

    // Only the exact value "Q" marks the order as queued.
    val isQueued: Boolean
        get() = queueControl == "Q"

}
