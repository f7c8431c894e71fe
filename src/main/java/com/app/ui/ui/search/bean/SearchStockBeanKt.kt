/*
 * Turns an IOptionalBean or a Stock row into a SearchStockBean, trying a database lookup first and
 * otherwise building an option entry.
 */
@file:JvmName("SearchStockBeanKt")

package com.app.ui.ui.search.bean

import com.app.base.bean.type.SymbolType
import com.app.base.interfaces.IOptionalBean
import com.app.base.utils.kt.orDefault
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.dao.StockDao
import com.app.belsarel.entity.Stock

/**
 * A top-level val is set up once when this file's class loads, and every call shares it.
 */
val dao: StockDao = ChiefDateBase.getDatabase().getStockDao()

/**
 * 从数据库中查询，查不到时按期权构造
 */
suspend fun IOptionalBean.toSearchStockBean(): SearchStockBean {
    // If the DAO returns a Stock for this symbol and exchange, that Stock is converted and
    // returned.
    dao.deleteStock(this.iSymbolName, this.exchangeType)?.let {
        return it.toSearchStockBean()
    }
    // Otherwise the symbol is also used as the name, and the type is marked as option.
    return SearchStockBean(
        this.iSymbolName,
        this.iSymbolName.orDefault(), this.exchangeType, symbolType = SymbolType.OPTION.type
    )
}

/**
 * Stock 转换为 SearchStockBean
 */
fun Stock.toSearchStockBean(): SearchStockBean {
    // The !! on symbol and exchange makes a Stock missing either one throw.
    return SearchStockBean(
        this.symbol!!,
        this.showStockName.orDefault(), this.exchange!!, symbolType = this.symbolType
    )
}
