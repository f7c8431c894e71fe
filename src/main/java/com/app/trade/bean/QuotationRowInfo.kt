/*
 * Builds ordered lists of label-and-value rows for a quote panel from three kinds of quote
 * responses. QuotationRowInfo pairs a string resource id with display text, an optional BigDecimal
 * that drives the value's color, and an optional small caption; content is its only mutable field.
 * The Hong Kong and US toQuotationRowInfos extensions switch on SymbolType.forType(symbolType),
 * while the option snapshot version always builds one fixed list. Every list starts with high,
 * open, low and close. The first three carry their difference from a reference close as the color
 * value, and close carries zero. All later rows are text only, with a null color value.
 */
package com.app.trade.bean

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.base.utils.kt.formatAmount
import com.app.base.utils.kt.formatChangeValue
import com.app.base.utils.kt.formatFixedNumber
import com.app.base.utils.kt.formatPercent
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.formatPriceForExchange
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.getAppString
import com.app.base.utils.kt.getFormattedAppString
import com.app.base.utils.kt.orDefault
import com.app.net.api.trade.response.HKTradeSymbolInfoResponse
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.net.api.usoption.response.ApiSnapShotBean
import java.math.BigDecimal

/**
 * 备注:行情显示列的展示数据
 */
data class QuotationRowInfo(
    val derRes: Int,                        // 显示的名称
    var content: String?,                   // 文本内容
    val colorBigDecimal: BigDecimal? = null,// 根据数值显示颜色
    val smallDes: String? = null,           // 更小说明文字内容
)

/**
 * 将港股盘口的数据填充到行情列表中
 */
fun HKTradeSymbolInfoResponse.toQuotationRowInfos(): List<QuotationRowInfo> {
    /**
     * SymbolType.forType turns the raw symbolType into a case, and each case builds a new list.
     * Any type without a case of its own here, SymbolType.OPTION among them, gets the else rows.
     */
    return when (SymbolType.forType(symbolType)) {
        // Ordinary Hong Kong stocks get the fullest set, 18 rows. These are the four prices, then
        // volume, turnover, vwap, amplituut, marketCaptial, issuedShare, pe with the caption from
        // quotation_pe_static, rateRatio, high4, low4, high52, low52 and lot. The list ends with
        // shortSellTurnover, which no other case shows.
        SymbolType.NORMAL -> {
            // For high, open and low, the color value is that price minus close as a BigDecimal.
            // High "10.50" over close "10.00" gives 0.50, and low "9.80" gives -0.20. A null or
            // empty price skips the subtraction and uses zero. Prices and vwap go through
            // formatPriceForExchange(exchange), amounts through formatAmount with scale 2, and
            // ratios through formatPercent without a sign.
            listOf(
                QuotationRowInfo(R.string.app_high, high.formatPriceForExchange(exchange),
                    if (high.isNullOrEmpty()) BigDecimal.ZERO else high.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_open, open.formatPriceForExchange(exchange),
                    if (open.isNullOrEmpty()) BigDecimal.ZERO else open.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.app_low, low.formatPriceForExchange(exchange),
                    if (low.isNullOrEmpty()) BigDecimal.ZERO else low.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_close, close.formatPriceForExchange(exchange),
                    BigDecimal.ZERO),

                QuotationRowInfo(R.string.trade_transaction_vol, volume.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_turnover, turnover.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_avgprice, vwap.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_amplituut, amplituut.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_marketCaptial, marketCaptial.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_issuedShare, issuedShare.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_pe,
                    pe.formatFixedNumber(2), smallDes = getAppString(R.string.quotation_pe_static)),
                QuotationRowInfo(R.string.quotation_rateRatio, rateRatio.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_high4, high4.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_low4, low4.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_high52, high52.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_low52, low52.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_lot,
                    getFormattedAppString(R.string.push_trade_number, lot.toString())),
                QuotationRowInfo(R.string.quotation_shortSellPercent, shortSellTurnover.formatAmount(scale = 2))
            )
        }
        // Index rows format every price with formatChangeValue(true) instead of the exchange-aware
        // price formatter. They have no volume, vwap, share, pe or lot rows: amplituut and
        // turnover are the only non-price figures, for 10 rows in all.
        SymbolType.INDEX -> {
            // The extreme-price rows come in the order high4, high52, low4, low52 here. NORMAL
            // uses high4, low4, high52, low52, so the two layouts put them in different slots.
            listOf(
                QuotationRowInfo(R.string.app_high, high.formatChangeValue(true),
                    if (high.isNullOrEmpty()) BigDecimal.ZERO else high.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_open, open.formatChangeValue(true),
                    if (open.isNullOrEmpty()) BigDecimal.ZERO else open.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.app_low, low.formatChangeValue(true),
                    if (low.isNullOrEmpty()) BigDecimal.ZERO else low.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_close, close.formatChangeValue(true),
                    BigDecimal.ZERO),
                QuotationRowInfo(R.string.quotation_amplituut, amplituut.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_turnover, turnover.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_high4, high4.formatChangeValue(true)),
                QuotationRowInfo(R.string.quotation_high52, high52.formatChangeValue(true)),
                QuotationRowInfo(R.string.quotation_low4, low4.formatChangeValue(true)),
                QuotationRowInfo(R.string.quotation_low52, low52.formatChangeValue(true))
            )
        }
        // ETF rows, 15 in all, add volRatio with two fixed decimals, rateRatio and premium as
        // unsigned percents, and nav through the exchange price formatter. lastDpsttm,
        // divDistribution and listingDate are not formatted, only passed through orDefault.
        SymbolType.ETF -> {
            // There is no separate issuedShare row here. The total-share row formats issuedShare
            // with formatAmount at scale 2, then places it in the push_trade_number template, the
            // same template the lot rows fill with lot.toString().
            listOf(
                QuotationRowInfo(R.string.app_high, high.formatPriceForExchange(exchange),
                    if (high.isNullOrEmpty()) BigDecimal.ZERO else high.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_open, open.formatPriceForExchange(exchange),
                    if (open.isNullOrEmpty()) BigDecimal.ZERO else open.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.app_low, low.formatPriceForExchange(exchange),
                    if (low.isNullOrEmpty()) BigDecimal.ZERO else low.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_close, close.formatPriceForExchange(exchange),
                    BigDecimal.ZERO),
                QuotationRowInfo(R.string.trade_transaction_vol, volume.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_turnover, turnover.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_volratio, volRatio.formatFixedNumber(2)),
                QuotationRowInfo(R.string.quotation_rateRatio, rateRatio.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_premium, premium.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_lastDpsttm, lastDpsttm.orDefault()),
                QuotationRowInfo(R.string.quotation_nav, nav.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_divDistribution, divDistribution.orDefault()),
                QuotationRowInfo(R.string.quotation_listingDate, listingDate.orDefault()),
                QuotationRowInfo(R.string.quotation_avgprice, vwap.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_totalshare, getFormattedAppString(
                    R.string.push_trade_number, issuedShare.formatAmount(scale = 2)))
            )
        }
        // WARRANT and INLINE_WARRANT share one 20-row layout. After the prices, volume and
        // turnover it shows these rows: premium, iv, outstandingPercent, moneyness and gearing as
        // unsigned percents; breakeven and strike as exchange prices; effGearing with two
        // decimals; outstanding as an amount; and entitlementRatio, underlyingStockName and the
        // two dates through orDefault.
        SymbolType.WARRANT, SymbolType.INLINE_WARRANT -> {
            // lastDealDate comes before maturityDate here, and lot is the final row. The CBBC case
            // puts lot first, then maturityDate, then lastDealDate.
            listOf(
                QuotationRowInfo(R.string.app_high, high.formatPriceForExchange(exchange),
                    if (high.isNullOrEmpty()) BigDecimal.ZERO else high.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_open, open.formatPriceForExchange(exchange),
                    if (open.isNullOrEmpty()) BigDecimal.ZERO else open.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.app_low, low.formatPriceForExchange(exchange),
                    if (low.isNullOrEmpty()) BigDecimal.ZERO else low.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_close, close.formatPriceForExchange(exchange),
                    BigDecimal.ZERO),
                QuotationRowInfo(R.string.trade_transaction_vol, volume.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_turnover, turnover.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_premium, premium.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_iv, iv.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_entitlementRatio, entitlementRatio.orDefault()),
                QuotationRowInfo(R.string.quotation_breakeven, breakeven.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_strike, strike.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_outstandingPercent, outstandingPercent.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_outstanding, outstanding.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_relateStock, underlyingStockName.orDefault()),
                QuotationRowInfo(R.string.quotation_moneyness, moneyness.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_effGearing, effGearing.formatFixedNumber(2)),
                QuotationRowInfo(R.string.quotation_gearing, gearing.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_lastDealDate, lastDealDate.orDefault()),
                QuotationRowInfo(R.string.quotation_maturityDate, maturityDate.orDefault()),
                QuotationRowInfo(R.string.quotation_lot,
                    getFormattedAppString(R.string.push_trade_number, lot.toString()))
            )
        }
        // CBBC rows, 18 in all, follow the warrant layout but drop iv, entitlementRatio,
        // effGearing and gearing. In their place come distCallPrice and callPrice, both formatted
        // as exchange prices.
        SymbolType.CBBC -> {
            // Volume and turnover here call formatAmount with no arguments, so they take that
            // function's default scale rather than the scale = 2 passed in every other case.
            listOf(
                QuotationRowInfo(R.string.app_high, high.formatPriceForExchange(exchange),
                    if (high.isNullOrEmpty()) BigDecimal.ZERO else high.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_open, open.formatPriceForExchange(exchange),
                    if (open.isNullOrEmpty()) BigDecimal.ZERO else open.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.app_low, low.formatPriceForExchange(exchange),
                    if (low.isNullOrEmpty()) BigDecimal.ZERO else low.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_close, close.formatPriceForExchange(exchange),
                    BigDecimal.ZERO),
                QuotationRowInfo(R.string.trade_transaction_vol, volume.formatAmount()),
                QuotationRowInfo(R.string.quotation_turnover, turnover.formatAmount()),
                QuotationRowInfo(R.string.quotation_premium, premium.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_dist_call_price, distCallPrice.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_call_price, callPrice.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_breakeven, breakeven.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_strike, strike.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_outstandingPercent, outstandingPercent.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_outstanding, outstanding.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_relateStock, underlyingStockName.orDefault()),
                QuotationRowInfo(R.string.quotation_moneyness, moneyness.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_lot,
                    getFormattedAppString(R.string.push_trade_number, lot.toString())),
                QuotationRowInfo(R.string.quotation_maturityDate, maturityDate.orDefault()),
                QuotationRowInfo(R.string.quotation_lastDealDate, lastDealDate.orDefault())
            )
        }
        else -> {
            // Any other Hong Kong type gets 11 rows: the four prices, volume, turnover, amplituut,
            // then high4, high52, low4 and low52, all prices through
            // formatPriceForExchange(exchange).
            listOf(
                QuotationRowInfo(R.string.app_high, high.formatPriceForExchange(exchange),
                    if (high.isNullOrEmpty()) BigDecimal.ZERO else high.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_open, open.formatPriceForExchange(exchange),
                    if (open.isNullOrEmpty()) BigDecimal.ZERO else open.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.app_low, low.formatPriceForExchange(exchange),
                    if (low.isNullOrEmpty()) BigDecimal.ZERO else low.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_close, close.formatPriceForExchange(exchange),
                    BigDecimal.ZERO),
                QuotationRowInfo(R.string.trade_transaction_vol, volume.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_turnover, turnover.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_amplituut, amplituut.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_high4, high4.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_high52, high52.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_low4, low4.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_low52, low52.formatPriceForExchange(exchange))
            )
        }
    }
}

/**
 * 将美股盘口的数据填充到行情列表中
 */
fun USTradeSymbolInfoResponse.toQuotationRowInfos(): List<QuotationRowInfo> {
    // Same dispatch as the Hong Kong version, but only NORMAL, INDEX and OPTION have cases of
    // their own. Every other type, ETF and warrant types included, lands in else.
    return when (SymbolType.forType(symbolType)) {
        // US NORMAL is the Hong Kong NORMAL list without the short-sell row: 17 rows with the same
        // formatters, the same order and the same pe caption.
        SymbolType.NORMAL -> {
            listOf(
                QuotationRowInfo(R.string.app_high, high.formatPriceForExchange(exchange),
                    if (high.isNullOrEmpty()) BigDecimal.ZERO else high.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_open, open.formatPriceForExchange(exchange),
                    if (open.isNullOrEmpty()) BigDecimal.ZERO else open.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.app_low, low.formatPriceForExchange(exchange),
                    if (low.isNullOrEmpty()) BigDecimal.ZERO else low.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_close, close.formatPriceForExchange(exchange),
                    BigDecimal.ZERO),
                QuotationRowInfo(R.string.trade_transaction_vol, volume.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_turnover, turnover.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_avgprice, vwap.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_amplituut, amplituut.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_marketCaptial, marketCaptial.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_issuedShare, issuedShare.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_pe,
                    pe.formatFixedNumber(2), smallDes = getAppString(R.string.quotation_pe_static)),
                QuotationRowInfo(R.string.quotation_rateRatio, rateRatio.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_high4, high4.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_low4, low4.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_high52, high52.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_low52, low52.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_lot,
                    getFormattedAppString(R.string.push_trade_number, lot.toString())),
            )
        }
        // US indices use the same 10-row shape as Hong Kong indices with two differences:
        // amplituut comes right after close, and the second figure is volume rather than turnover.
        SymbolType.INDEX -> {
            // As with Hong Kong indices, all price rows use formatChangeValue(true), and the
            // exchange field is not read.
            listOf(
                QuotationRowInfo(R.string.app_high, high.formatChangeValue(true),
                    if (high.isNullOrEmpty()) BigDecimal.ZERO else high.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_open, open.formatChangeValue(true),
                    if (open.isNullOrEmpty()) BigDecimal.ZERO else open.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.app_low, low.formatChangeValue(true),
                    if (low.isNullOrEmpty()) BigDecimal.ZERO else low.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_close, close.formatChangeValue(true),
                    BigDecimal.ZERO),
                QuotationRowInfo(R.string.quotation_amplituut, amplituut.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.trade_transaction_vol, volume.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_high4, high4.formatChangeValue(true)),
                QuotationRowInfo(R.string.quotation_high52, high52.formatChangeValue(true)),
                QuotationRowInfo(R.string.quotation_low4, low4.formatChangeValue(true)),
                QuotationRowInfo(R.string.quotation_low52, low52.formatChangeValue(true))
            )
        }
        // Option rows format prices with formatChangeValue(true), as indices do. Their 22 labels
        // follow the same order as the ApiSnapShotBean list below, from quotation_open_interest
        // through quotation_Rho, so the two lists line up row for row.
        SymbolType.OPTION -> {
            listOf(
                QuotationRowInfo(R.string.app_high, high.formatChangeValue(true),
                    if (high.isNullOrEmpty()) BigDecimal.ZERO else high.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_open, open.formatChangeValue(true),
                    if (open.isNullOrEmpty()) BigDecimal.ZERO else open.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.app_low, low.formatChangeValue(true),
                    if (low.isNullOrEmpty()) BigDecimal.ZERO else low.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_close, close.formatChangeValue(true),
                    BigDecimal.ZERO),
                QuotationRowInfo(R.string.trade_transaction_vol, volume.formatAmount(scale = 2)),
                //空数据
                QuotationRowInfo(R.string.quotation_open_interest, ""),
                QuotationRowInfo(R.string.quotation_strike_price, ""),
                QuotationRowInfo(R.string.quotation_maturityDate, ""),
                QuotationRowInfo(R.string.quotation_option_type, ""),
                QuotationRowInfo(R.string.quotation_dist_expiration, ""),
                QuotationRowInfo(R.string.quotation_implied_volatility, ""),
                QuotationRowInfo(R.string.quotation_premium, ""),
                QuotationRowInfo(R.string.quotation_intrinsic_value, ""),
                QuotationRowInfo(R.string.quotation_time_value, ""),
                QuotationRowInfo(R.string.quotation_contract_multiplier, ""),
                QuotationRowInfo(R.string.quotation_contract_size, ""),
                QuotationRowInfo(R.string.quotation_effGearing, ""),
                QuotationRowInfo(R.string.quotation_Delta, ""),
                QuotationRowInfo(R.string.quotation_Gamma, ""),
                QuotationRowInfo(R.string.quotation_Vega, ""),
                QuotationRowInfo(R.string.quotation_Theta, ""),
                QuotationRowInfo(R.string.quotation_Rho, ""),
            )
        }
        else -> {
            // Types without a case get exactly the 17 rows of US NORMAL, including the pe caption
            // and the closing lot row.
            listOf(
                QuotationRowInfo(R.string.app_high, high.formatPriceForExchange(exchange),
                    if (high.isNullOrEmpty()) BigDecimal.ZERO else high.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_open, open.formatPriceForExchange(exchange),
                    if (open.isNullOrEmpty()) BigDecimal.ZERO else open.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.app_low, low.formatPriceForExchange(exchange),
                    if (low.isNullOrEmpty()) BigDecimal.ZERO else low.parseBigDecimal()
                        .subtract(close.parseBigDecimal())),
                QuotationRowInfo(R.string.quotation_close, close.formatPriceForExchange(exchange),
                    BigDecimal.ZERO),
                QuotationRowInfo(R.string.trade_transaction_vol, volume.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_turnover, turnover.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_avgprice, vwap.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_amplituut, amplituut.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_marketCaptial, marketCaptial.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_issuedShare, issuedShare.formatAmount(scale = 2)),
                QuotationRowInfo(R.string.quotation_pe,
                    pe.formatFixedNumber(2), smallDes = getAppString(R.string.quotation_pe_static)),
                QuotationRowInfo(R.string.quotation_rateRatio, rateRatio.formatPercent(withSign = false)),
                QuotationRowInfo(R.string.quotation_high4, high4.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_low4, low4.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_high52, high52.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_low52, low52.formatPriceForExchange(exchange)),
                QuotationRowInfo(R.string.quotation_lot,
                    getFormattedAppString(R.string.push_trade_number, lot.toString())),
            )
        }
    }
}

/**
 * 将美股期权盘口的数据填充到行情列表中
 *
 */
fun ApiSnapShotBean.toQuotationRowInfos(): List<QuotationRowInfo> {
    // Option snapshots always yield the same 22 rows, with no branching on type. Prices use
    // formatPrice(Exchange.USOption) rather than an exchange from the data. The color values use
    // getPreClose() as the reference, so high 2.40 over preclose 2.00 gives 0.40. Option type
    // shows option_type_us only for the exact string "1", and option_type_eur otherwise, null
    // included. Days to expiry go through the quotation_exp_day template. Greeks show four
    // decimals; intrinsic value, time value and getEffLeverage show two.
    return listOf(
        QuotationRowInfo(
            R.string.app_high, getHigh().formatPrice(Exchange.USOption),
            if (getHigh().isNullOrEmpty()) BigDecimal.ZERO else getHigh().parseBigDecimal()
                .subtract(getPreClose().parseBigDecimal())),
        QuotationRowInfo(
            R.string.quotation_open, getOpen().formatPrice(Exchange.USOption),
            if (getOpen().isNullOrEmpty()) BigDecimal.ZERO else getOpen().parseBigDecimal()
                .subtract(getPreClose().parseBigDecimal())),
        QuotationRowInfo(
            R.string.app_low, getLow().formatPrice(Exchange.USOption),
            if (getLow().isNullOrEmpty()) BigDecimal.ZERO else getLow().parseBigDecimal()
                .subtract(getPreClose().parseBigDecimal())),
        QuotationRowInfo(
            R.string.quotation_close, getPreClose().formatPrice(Exchange.USOption),
            BigDecimal.ZERO),
        QuotationRowInfo(R.string.trade_transaction_vol, getVolume().formatAmount(scale = 2)),
        QuotationRowInfo(R.string.quotation_open_interest, getPosition().formatAmount(scale = 2)),
        QuotationRowInfo(R.string.quotation_strike_price, getStrikePrice2().formatPrice(Exchange.USOption)),
        QuotationRowInfo(R.string.quotation_maturityDate, getMaturityDate().orDefault()),
        QuotationRowInfo(R.string.quotation_option_type, getAppString(if ("1" == getOptionType()) R.string.option_type_us else R.string.option_type_eur)),
        QuotationRowInfo(R.string.quotation_dist_expiration, getFormattedAppString(R.string.quotation_exp_day, getExpDaysText().orDefault())),
        QuotationRowInfo(R.string.quotation_implied_volatility, getIv().formatPercent(withSign = false)),
        QuotationRowInfo(R.string.quotation_premium, getPremium().formatPercent(withSign = false)),
        QuotationRowInfo(R.string.quotation_intrinsic_value, getIntrinsicValue().formatFixedNumber(2)),
        QuotationRowInfo(R.string.quotation_time_value, getTimeValue().formatFixedNumber(2)),
        QuotationRowInfo(R.string.quotation_contract_multiplier, getContractMultiplier().orDefault()),
        QuotationRowInfo(R.string.quotation_contract_size, getContractSize().orDefault()),
        QuotationRowInfo(R.string.quotation_effGearing, getEffLeverage().formatFixedNumber(2)),
        QuotationRowInfo(R.string.quotation_Delta, getDelta().formatFixedNumber(4)),
        QuotationRowInfo(R.string.quotation_Gamma, getGamma().formatFixedNumber(4)),
        QuotationRowInfo(R.string.quotation_Vega, getVega().formatFixedNumber(4)),
        QuotationRowInfo(R.string.quotation_Theta, getTheta().formatFixedNumber(4)),
        QuotationRowInfo(R.string.quotation_Rho, getRho().formatFixedNumber(4)),
    )
}
