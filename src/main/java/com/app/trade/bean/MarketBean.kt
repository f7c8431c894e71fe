/*
 * Converts quote, depth and snapshot payloads from several sources into the display beans
 * BidAskBean, PriceBean, BrokerGroupBean, TradeBean and QuotationRowInfo rows, and remembers the
 * last viewed exchange and symbol in MMKV storage. MarketBean's companion writes an exchange type
 * plus a symbol keyed by that type, and reads them back with fixed defaults when nothing is
 * stored. The bid/ask converters share one scheme: they build price levels for each side, then
 * derive the bid share from the first level of each side. The price and row converters format raw
 * fields per exchange and express high, low and open as differences from a base price.
 */
package com.app.trade.bean

import com.app.base.bean.type.Exchange
import com.app.base.utils.mmkv.MMKVHelper
import com.app.base.utils.mmkv.MMKVManager
import com.app.base.R
import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.WSDepthBean
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.formatPriceWithType
import com.app.base.utils.kt.formatChangeRate
import com.app.base.utils.kt.formatRatio
import com.app.base.utils.kt.formatValue
import com.app.base.utils.kt.formatVolume
import com.app.base.utils.kt.formatSignedPrice
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.orPlaceholder
import com.app.net.api.trade.response.USTradeSymbolInfoResponse
import com.app.net.api.usoption.response.ApiOptionBidAskBean
import com.app.net.api.usoption.response.ApiOptionPVBean
import com.app.net.api.usoption.response.ApiSnapShotBean
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Pairs a nullable exchange with a nullable symbol; the companion persists and restores this pair.
 */
data class MarketBean(
    val exchange: Exchange?,
    val symbol: String?
) {
    companion object {
        /**
         * Resolves the exchange from the argument, or from MMKVHelper.getLastExchange2() when the
         * argument is null or empty, then reads the symbol stored under that exchange's type key.
         * A stored non-empty symbol wins. Otherwise US gets AAPL, and every other resolved
         * exchange gets HK with 00700, so the returned exchange can differ from the resolved one.
         */
        fun getLastExchange(exchange: String?): MarketBean {
            // Without a given exchange type, fall back to the last saved one
            val exchange2 = Exchange.forType(if (exchange.isNullOrEmpty()) {
                MMKVHelper.getLastExchange2()
            } else exchange)
            // The key is the exchange type string, the same key setLastExchange writes, so each
            // exchange keeps its own last symbol.
            val lastSymbol = MMKVManager.getDefaultMMKVInstance().getString(exchange2.type, "")
            return if (!lastSymbol.isNullOrEmpty()) {
                MarketBean(exchange2, lastSymbol)
            } else {
                if (exchange2 == Exchange.US) {
                    MarketBean(Exchange.US, "AAPL")
                } else {
                    MarketBean(Exchange.HK, "00700")
                }
            }
        }

        /**
         * Records the exchange type as the last exchange and stores the symbol under that type's
         * key. A null exchange or symbol is written as an empty string via orEmpty, and
         * getLastExchange treats an empty stored symbol as absent and returns its default.
         */
        fun setLastExchange(lastExchange: MarketBean) {
            MMKVHelper.setLastExchange(lastExchange.exchange?.type.orEmpty())
            MMKVManager.getDefaultMMKVInstance()
                .putString(lastExchange.exchange?.type.orEmpty(), lastExchange.symbol.orEmpty())
        }
    }
}

/**
 * Top-level mutable lists created once when the file loads; any caller that modifies one changes
 * it for every other user.
 */
val bidAskLevel = arrayListOf(
    BidAslLevelBean(1), BidAslLevelBean(5), BidAslLevelBean(10)
)

val brokerLevel = arrayListOf(
    BidAslLevelBean(5), BidAslLevelBean(10), BidAslLevelBean(40)
)

/**
 * Returns the shared brokerLevel instance itself, not a copy, only typed as a read-only List.
 */
fun getBrokerLevel(): List<BidAslLevelBean> = brokerLevel

/**
 * Fills bids from b and asks from a, then sizes the bid bar from only the first level of each
 * side. Example: first bid num 300 and first ask num 100 give a total of 400, bidRatio 300/400 =
 * 0.7500 (scale 4, HALF_UP), askRatio 0.2500 and bidProportion 0.75f.
 */
fun WSDepthBean.toBidAsk(exchange: Exchange): BidAskBean {
    val bids = mutableListOf<BidAskPriceBean>()
    // toPriceList appends into the list it receives and returns that same list, so ignoring the
    // result here and using it on the next line behave alike.
    this.b.toPriceList(exchange, bids)
    val asks = this.a.toPriceList(exchange, mutableListOf())
    // An empty side falls back to a freshly constructed BidAskPriceBean, so the ratio math still
    // runs when a side has no levels.
    val bidAmount = bids.getOrElse(0) { BidAskPriceBean() }.num.parseBigDecimal()
    val askAmount = asks.getOrElse(0) { BidAskPriceBean() }.num.parseBigDecimal()
    val totalAmount = bidAmount.add(askAmount)
    // Division runs only for a positive total, which avoids the ArithmeticException BigDecimal
    // throws on a zero divisor; otherwise the bar splits evenly at 0.5.
    val bidRatio = if (totalAmount > BigDecimal.ZERO)
        bidAmount.divide(totalAmount, 4, RoundingMode.HALF_UP)
    else BigDecimal(0.5)
    // askRatio is the complement of bidRatio, so the two shares always sum to one.
    val askRatio = BigDecimal.ONE - bidRatio
    val radio = bidRatio.formatRatio(withSign = false)
    val bidProportion = bidRatio.toFloat()
    val askRatioFormat = askRatio.formatRatio(withSign = false)
    return BidAskBean(exchange, this.s, radio, askRatioFormat, bidProportion, bids, asks)
}

/**
 * Uses the same ratio scheme as the depth version, with levels taken from getBidList and
 * getAskList. The exchange is always USOption and the symbol slot is null.
 */
fun ApiOptionBidAskBean.toBidAsk(): BidAskBean {
    val bids = mutableListOf<BidAskPriceBean>()
    this.getBidList().toPriceListFromPv(bids)
    val asks = mutableListOf<BidAskPriceBean>()
    this.getAskList().toPriceListFromPv(asks)
    val bidAmount = bids.getOrElse(0) { BidAskPriceBean() }.num.parseBigDecimal()
    val askAmount = asks.getOrElse(0) { BidAskPriceBean() }.num.parseBigDecimal()
    val totalAmount = bidAmount.add(askAmount)
    val bidRatio = if (totalAmount > BigDecimal.ZERO)
        bidAmount.divide(totalAmount, 4, RoundingMode.HALF_UP)
    else BigDecimal(0.5)
    val askRatio = BigDecimal.ONE - bidRatio
    val radio = bidRatio.formatRatio(withSign = false)
    val bidProportion = bidRatio.toFloat()
    val askRatioFormat = askRatio.formatRatio(withSign = false)
    return BidAskBean(Exchange.USOption, null, radio, askRatioFormat, bidProportion, bids, asks)
}

/**
 * Passes exchange and s through unchanged; null broker lists become empty lists, so consumers need
 * no null check.
 */
fun WSDepthBean.toBroker(exchange: Exchange): BrokerGroupBean {
    return BrokerGroupBean(
        exchange,
        s,
        bidBrokers ?: emptyList(),
        askBrokers ?: emptyList()
    )
}


/**
 * Reads each inner list by position: index 0 is formatted with formatPrice for the exchange, index
 * 1 is kept as raw quantity text, and index 2 is passed on as is. Missing indexes become an empty
 * string for the first two and null for the third, so short rows still add a level. A null or
 * empty outer list adds nothing and returns the input list.
 */
private fun List<List<String>>?.toPriceList(
    exchange: Exchange, list: MutableList<BidAskPriceBean>
): List<BidAskPriceBean> {
    if (this.isNullOrEmpty()) return list
    this.forEach {
        val  p = it.getOrNull(0) ?: ""
        val  p1 = it.getOrNull(1) ?: ""
        val p2 = it.getOrNull(2)
        val price = p.formatPrice(exchange)
        val qty = p1
        list.add(BidAskPriceBean(price, qty,p2))
    }
    return list
}

/**
 * Formats each entry's price for USOption and keeps its volume, showing a null volume as an empty
 * string, and always passes an empty third field. A null or empty source leaves the target list
 * unchanged.
 */
private fun List<ApiOptionPVBean>?.toPriceListFromPv(list: MutableList<BidAskPriceBean>) {
    if (this.isNullOrEmpty()) return
    this.forEach {
        list.add(BidAskPriceBean(it.getPrice().formatPrice(Exchange.USOption),it.getVolume()?:"",""))
    }
}

/**
 * Both branches fill the same eleven PriceBean slots and differ only in how the texts are built.
 * The index branch formats c, h and l with formatValue and builds the change text from chp and ch.
 * The other branch reuses the bean's own currentPrice, riseDropValueStr, riseDrop and
 * riseDropValue properties, and formats h and l with formatPriceWithType using exchangeType.
 */
fun RealtimeHKBean.toPrice(isIndex: Boolean = false): PriceBean {
    if (isIndex) {
        val exchangeBean = this.exchangeBean
        val currentPrice = this.c.orDefault("")
        val currentPrice1 = this.c.formatValue(true)
        // The signed change and the change rate are joined by two spaces into one display string.
        val riseDropValue = "${this.chp.formatValue(withSign = true)}  ${this.ch.formatChangeRate()}"
        // A null h skips formatting through the safe call, and the resulting null is left for
        // orPlaceholder.
        val high = this.h?.formatValue(true).orPlaceholder()
        val low = this.l?.formatValue(true).orPlaceholder()
        val volume = this.v?.formatVolume(scale = 2).orPlaceholder()
        val riseDrop = this.chp.parseBigDecimal()
        // highValue and lowValue are differences from prec; e.g. h 12.50 with prec 12.00 gives
        // 0.50, and l 11.80 gives -0.20.
        val highValue = this.h.parseBigDecimal().subtract(this.prec.parseBigDecimal())
        val lowValue = this.l.parseBigDecimal().subtract(this.prec.parseBigDecimal())

        // placeholder is true only when h, l and o are all null; any one of them being present
        // turns it off.
        val placeholder = h == null && l == null && o == null
        return PriceBean(
            exchangeBean,
            currentPrice,
            currentPrice1,
            riseDropValue,
            high,
            low,
            volume,
            riseDrop,
            highValue,
            lowValue,
            placeholder
        )
    } else {
        val exchangeBean = this.exchangeBean
        val currentPrice = this.c.orDefault("")
        val currentPrice1 = this.currentPrice
        // The text slot joins riseDropValueStr and riseDrop, while the numeric riseDrop slot below
        // takes the bean's riseDropValue.
        val riseDropValue = "$riseDropValueStr  ${this.riseDrop}"
        val high = this.h?.formatPriceWithType(this.exchangeType).orPlaceholder()
        val low = this.l?.formatPriceWithType(this.exchangeType).orPlaceholder()
        val volume = this.v?.formatVolume(scale = 2).orPlaceholder()
        val riseDrop = this.riseDropValue
        val highValue = this.h.parseBigDecimal().subtract(this.prec.parseBigDecimal())
        val lowValue = this.l.parseBigDecimal().subtract(this.prec.parseBigDecimal())
        val placeholder = h == null && l == null && o == null
        return PriceBean(
            exchangeBean,
            currentPrice,
            currentPrice1,
            riseDropValue,
            high,
            low,
            volume,
            riseDrop,
            highValue,
            lowValue,
            placeholder
        )
    }
}

/**
 * Joins currentPrice, riseDropValueStr and riseDrop with two spaces into one price text. tst is
 * passed before time, and riseDropValue goes last.
 */
fun RealtimeHKBean.toTrade(time: String, tst: String): TradeBean {
    val price = "$currentPrice  $riseDropValueStr  $riseDrop"
    return TradeBean(price, tst, time, riseDropValue)
}

/**
 * Returns six rows in a fixed order, labeled app_high, quotation_open, app_low, quotation_close,
 * trade_transaction_vol and quotation_turnover. The first three carry their value minus prec, or
 * zero when the field is null or empty. The close row always carries zero, and the last two use
 * formatVolume with scale 2 and pass no difference. Prices are formatted with formatPriceWithType
 * using e.
 */
fun RealtimeHKBean.toRowInfos(): List<QuotationRowInfo> {
    return arrayListOf(
        QuotationRowInfo(
            R.string.app_high,
            this.h.formatPriceWithType(this.e),
            if (h.isNullOrEmpty()) BigDecimal.ZERO else this.h.parseBigDecimal()
                .subtract(this.prec.parseBigDecimal())
        ),
        QuotationRowInfo(
            R.string.quotation_open,
            this.o.formatPriceWithType(this.e),
            if (o.isNullOrEmpty()) BigDecimal.ZERO else this.o.parseBigDecimal()
                .subtract(this.prec.parseBigDecimal())
        ),
        QuotationRowInfo(
            R.string.app_low,
            this.l.formatPriceWithType(this.e),
            if (l.isNullOrEmpty()) BigDecimal.ZERO else this.l.parseBigDecimal()
                .subtract(this.prec.parseBigDecimal())
        ),
        QuotationRowInfo(
            R.string.quotation_close,
            this.prec.formatPriceWithType(this.e),
            BigDecimal.ZERO
        ),
        QuotationRowInfo(
            R.string.trade_transaction_vol, this.v.formatVolume(scale = 2)
        ), QuotationRowInfo(
            R.string.quotation_turnover, this.qv.formatVolume(scale = 2)
        )
    )
}

/**
 * Builds the same six rows and differences as toRowInfos, but formats every price with
 * formatValue(true) instead of a per-exchange price format.
 */
fun RealtimeHKBean.toIndexRowInfos(): List<QuotationRowInfo> {
    return arrayListOf(
        QuotationRowInfo(
            R.string.app_high,
            this.h.formatValue(true),
            if (h.isNullOrEmpty()) BigDecimal.ZERO else this.h.parseBigDecimal().subtract(prec.parseBigDecimal())
        ),
        QuotationRowInfo(
            R.string.quotation_open,
            this.o.formatValue(true),
            if (o.isNullOrEmpty()) BigDecimal.ZERO else this.o.parseBigDecimal().subtract(prec.parseBigDecimal())
        ),
        QuotationRowInfo(
            R.string.app_low,
            this.l.formatValue(true),
            if (l.isNullOrEmpty()) BigDecimal.ZERO else this.l.parseBigDecimal().subtract(prec.parseBigDecimal())
        ),
        QuotationRowInfo(
            R.string.quotation_close, this.prec.formatValue(true), BigDecimal.ZERO
        ),
        QuotationRowInfo(
            R.string.trade_transaction_vol, this.v.formatVolume(scale = 2)
        ), QuotationRowInfo(
            R.string.quotation_turnover, this.qv.formatVolume(scale = 2)
        )
    )
}

/**
 * Builds exactly one level per side, from bidPrice/bidVol and askPrice/askVol, and computes the
 * ratio from bidVol and askVol directly. For example, bidVol 20 and askVol 60 give bidRatio 0.2500
 * and askRatio 0.7500. A null volume is shown as an empty string.
 */
fun ChainSnapshotBean.toBidAsk(): BidAskBean {
    val bids = mutableListOf<BidAskPriceBean>()
    bids.add(BidAskPriceBean(bidPrice.formatPrice(Exchange.USOption), bidVol ?: ""))
    val asks = mutableListOf<BidAskPriceBean>()
    asks.add(BidAskPriceBean(askPrice.formatPrice(Exchange.USOption), askVol ?: ""))


    val bidAmount = bidVol.parseBigDecimal()
    val askAmount = askVol.parseBigDecimal()
    val totalAmount = bidAmount.add(askAmount)
    val bidRatio = if (totalAmount > BigDecimal.ZERO)
        bidAmount.divide(totalAmount, 4, RoundingMode.HALF_UP)
    else BigDecimal(0.5)
    val askRatio = BigDecimal.ONE - bidRatio
    val radio = bidRatio.formatRatio(withSign = false)
    val bidProportion = bidRatio.toFloat()
    val askRatioFormat = askRatio.formatRatio(withSign = false)
    return BidAskBean(Exchange.USOption, null, radio, askRatioFormat, bidProportion, bids, asks)
}

/**
 * Maps last, change, changeRate, high, low and volume, with preClose as the base for the high and
 * low differences; placeholder is always false.
 */
fun ChainSnapshotBean.toPrice(): PriceBean {
    val currentPrice = this.last.orDefault("")
    val currentPrice1 = this.last.formatPrice(Exchange.USOption)
    val riseDropValue = "${this.change.formatSignedPrice(Exchange.USOption,this.last)}  ${this.changeRate.formatChangeRate()}"
    val high = this.high?.formatPrice(Exchange.USOption).orPlaceholder()
    val low = this.low?.formatPrice(Exchange.USOption).orPlaceholder()
    val volume = this.volume?.formatVolume(scale = 2).orPlaceholder()
    val riseDrop = this.change.parseBigDecimal()
    val highValue = this.high.parseBigDecimal().subtract(this.preClose.parseBigDecimal())
    val lowValue = this.low.parseBigDecimal().subtract(this.preClose.parseBigDecimal())
    return PriceBean(
        Exchange.USOption,
        currentPrice,
        currentPrice1,
        riseDropValue,
        high,
        low,
        volume,
        riseDrop,
        highValue,
        lowValue,
        false
    )
}

/**
 * The first five rows are identical in both results. A non-empty position only decides whether one
 * more row, from position, is appended, so a change to a shared row must be made in both lists.
 */
fun ChainSnapshotBean.toRowInfos(): List<QuotationRowInfo> {
    // === 场景 A：无 position ===
    if (this.position.isNullOrEmpty()) {
        return arrayListOf(
            // 最高
            QuotationRowInfo(
                R.string.app_high,
                this.high.formatPrice(Exchange.USOption),
                if (high.isNullOrEmpty())
                    BigDecimal.ZERO
                else
                    this.high.parseBigDecimal().subtract(this.preClose.parseBigDecimal())
            ),

            // 今开
            QuotationRowInfo(
                R.string.quotation_open,
                this.open.formatPrice(Exchange.USOption),
                if (open.isNullOrEmpty())
                    BigDecimal.ZERO
                else
                    this.open.parseBigDecimal().subtract(this.preClose.parseBigDecimal())
            ),

            // 最低
            QuotationRowInfo(
                R.string.app_low,
                this.low.formatPrice(Exchange.USOption),
                if (low.isNullOrEmpty())
                    BigDecimal.ZERO
                else
                    this.low.parseBigDecimal().subtract(this.preClose.parseBigDecimal())
            ),

            // 昨收
            QuotationRowInfo(
                R.string.quotation_close,
                this.preClose.formatPrice(Exchange.USOption),
                BigDecimal.ZERO
            ),

            // 成交量
            QuotationRowInfo(
                R.string.trade_transaction_vol,
                this.volume.formatVolume(scale = 2)
            )
        )
    }

    // === 场景 B：有 position（6 项）===
    return arrayListOf(
        // 最高
        QuotationRowInfo(
            R.string.app_high,
            this.high.formatPrice(Exchange.USOption),
            if (high.isNullOrEmpty())
                BigDecimal.ZERO
            else
                this.high.parseBigDecimal().subtract(this.preClose.parseBigDecimal())
        ),

        // 今开
        QuotationRowInfo(
            R.string.quotation_open,
            this.open.formatPrice(Exchange.USOption),
            if (open.isNullOrEmpty())
                BigDecimal.ZERO
            else
                this.open.parseBigDecimal().subtract(this.preClose.parseBigDecimal())
        ),

        // 最低
        QuotationRowInfo(
            R.string.app_low,
            this.low.formatPrice(Exchange.USOption),
            if (low.isNullOrEmpty())
                BigDecimal.ZERO
            else
                this.low.parseBigDecimal().subtract(this.preClose.parseBigDecimal())
        ),

        // 昨收
        QuotationRowInfo(
            R.string.quotation_close,
            this.preClose.formatPrice(Exchange.USOption),
            BigDecimal.ZERO
        ),

        // 成交量
        QuotationRowInfo(
            R.string.trade_transaction_vol,
            this.volume.formatVolume(scale = 2)
        ),

        // 未平仓（OI）
        QuotationRowInfo(
            R.string.quotation_open_interest,
            this.position.formatVolume(scale = 2)
        )
    )
}


/**
 * Mirrors ChainSnapshotBean.toPrice through getters. getClose supplies the current price and the
 * second argument to formatSignedPrice, getPreClose is the base for the high and low differences,
 * and placeholder is always false.
 */
fun ApiSnapShotBean.toPrice(): PriceBean {
    val currentPrice = this.getClose().orDefault("")
    val currentPrice1 = this.getClose().formatPrice(Exchange.USOption)
    val riseDropValue = "${this.getChange().formatSignedPrice(Exchange.USOption,this.getClose())}  ${this.getChangeRate().formatChangeRate()}"
    val high = this.getHigh()?.formatPrice(Exchange.USOption).orPlaceholder()
    val low = this.getLow()?.formatPrice(Exchange.USOption).orPlaceholder()
    val volume = this.getVolume()?.formatVolume(scale = 2).orPlaceholder()
    val riseDrop = this.getChange().parseBigDecimal()
    val highValue = this.getHigh().parseBigDecimal().subtract(this.getPreClose().parseBigDecimal())
    val lowValue = this.getLow().parseBigDecimal().subtract(this.getPreClose().parseBigDecimal())
    return PriceBean(
        Exchange.USOption,
        currentPrice,
        currentPrice1,
        riseDropValue,
        high,
        low,
        volume,
        riseDrop,
        highValue,
        lowValue,
        false
    )
}

/**
 * Uses nominal as the current price and close as the base for the high and low differences, with
 * all formatting done for the US exchange. placeholder is true only when both high and volume are
 * null.
 */
fun USTradeSymbolInfoResponse.toPrice(): PriceBean {
    val currentPrice = this.nominal.orDefault("")
    val currentPrice1 = this.nominal.formatPrice(Exchange.US)
    val riseDropValue = "${this.change.formatSignedPrice(Exchange.US,this.nominal)}  ${this.changePercent.formatChangeRate()}"
    val high = this.high?.formatPrice(Exchange.US).orPlaceholder()
    val low = this.low?.formatPrice(Exchange.US).orPlaceholder()
    val volume = this.volume?.formatVolume(scale = 2).orPlaceholder()
    val riseDrop = this.change.parseBigDecimal()
    val highValue = this.high.parseBigDecimal().subtract(this.close.parseBigDecimal())
    val lowValue = this.low.parseBigDecimal().subtract(this.close.parseBigDecimal())
    return PriceBean(
        Exchange.US,
        currentPrice,
        currentPrice1,
        riseDropValue,
        high,
        low,
        volume,
        riseDrop,
        highValue,
        lowValue,
        this.high == null && this.volume == null
    )
}
