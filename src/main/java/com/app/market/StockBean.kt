package com.app.market

import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.base.interfaces.IOptionalBean
import com.app.base.utils.kt.orDefault
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.dao.StockDao
import com.app.belsarel.entity.Stock

data class StockBean(
    val symbol: String,
    val showName: String,
    val exchange: String,
    val collect: Boolean = false,
    val symbolType: String?,
    val isGrey: Boolean = false,
) : IOptionalBean {

    override val exchangeType: String
        get() = exchange

    override val iSymbolName: String
        get() = symbol

    override val name: String
        get() = showName

    /**
     * US-exchange beans display the raw symbol, while any other exchange displays showName through
     * the name override.
     */
    fun getDisplaySymbol(): String {
        return if (exchange == Exchange.US.type) symbol else name
    }

    override fun iUnicode(): String {
        // Joins symbol and exchange with no separator, so symbol "AB" on exchange "C" gives "ABC".
        return "$symbol$exchange"
    }
}

private val dao: StockDao = ChiefDateBase.getDatabase().stockDao

/**
 * Throws if the entity's symbol or exchange is null; collect is always false and isGrey comes from
 * isStatusActive.
 */
fun Stock.entityToStockBean(): StockBean = StockBean(
    symbol!!,
    showStockName.orDefault(),
    exchange!!,
    false,
    symbolType,
    isStatusActive
)

suspend fun IOptionalBean.toStockBean(): StockBean {
    // A non-null result from deleteStock is converted; on null, a fallback bean uses the symbol as
    // its display name and the OPTION symbol type.
    return dao.deleteStock(iSymbolName, exchangeType)?.entityToStockBean() ?: StockBean(
        iSymbolName,
        iSymbolName.orDefault(),
        exchangeType, false, SymbolType.OPTION.type
    )
}
