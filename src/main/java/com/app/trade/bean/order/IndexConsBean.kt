/*
 * Adapts an index constituent with nullable fields to the shared stock-name and name-code
 * interfaces. Null names and exchange become empty strings, and name is delegated to the
 * interface's showStockName. The change percent and price stay raw strings until the obtain
 * methods parse or format them.
 */
package com.app.trade.bean.order

import com.app.base.interfaces.IShowNameCode
import com.app.base.interfaces.IShowStockName
import com.app.base.utils.kt.formatDecimal
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.parseBigDecimal
import java.math.BigDecimal

data class IndexConsBean(
    val enName: String? = "",
    val tcName: String? = "",
    val scName: String? = "",
    val symbol: String? = "",
    val price: String? = "",
    val exchange: String? = "",
    val changeP: String? = "",
) : IShowStockName, IShowNameCode {

    override val enStockName: String get() {
        return enName.orEmpty()
    }

    override val scStockName: String get() {
        return scName.orEmpty()
    }

    override val tcStockName: String get() {
        return tcName.orEmpty()
    }

    override val iSymbolName: String get() {
        return symbol.orDefault()
    }


    override val exchangeType get() = exchange.orEmpty()

    /**
     * Whatever showStockName builds from the three stock-name overrides above is returned as the
     * display name.
     */
    override val name: String get() {
        return showStockName
    }

    /**
     * Returns the raw changeP string parsed by parseBigDecimal, without rounding.
     */
    fun obtainColor(): BigDecimal {
        return changeP.parseBigDecimal()
    }

    /**
     * 格式化涨跌幅
     */
    fun obtainChangeP(): String {
        // The two passed to formatDecimal applies to changeP only; price is formatted through
        // formatPrice.
        return changeP.formatDecimal(2)
    }

    /**
     * 格式化现价
     */
    fun obtainPrice(): String {
        // The exchange string is passed with the price, so the same raw price may be formatted
        // differently per exchange.
        return price.formatPrice(exchange)
    }
}
