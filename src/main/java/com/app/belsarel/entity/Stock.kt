/*
 * Turns symbol data into a Room "Stock" row, and a stored row into a subscription value.
 * ApiSymbolInfoBean.toStock copies every field and builds the primary key. Stock shows its
 * nullable columns through the name and symbol interfaces, falling back to empty strings, and
 * toStockSub turns a row into a StockSub. isStatusActive reads only the first character of
 * stockStatus.
 */
package com.app.belsarel.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.app.base.bean.type.SymbolType
import com.app.base.interfaces.IOptionalBean
import com.app.base.interfaces.IShowStockName
import com.app.net.api.sys.ApiSymbolInfo

@Entity(tableName = "Stock")
data class Stock (
    @PrimaryKey val myKey: String,
    @ColumnInfo(name = "currency") val currency: String?,
    @ColumnInfo(name = "enName") val enName: String?,
    @ColumnInfo(name = "scName") val scName: String?,
    @ColumnInfo(name = "tcName") val tcName: String?,
    @ColumnInfo(name = "exchange") val exchange: String?,
    @ColumnInfo(name = "marginPercent") val marginPercent: String?,
    @ColumnInfo(name = "symbol") val symbol: String?,
    @ColumnInfo(name = "stockStatus") val stockStatus: String? = null,
    @ColumnInfo(name = "chineseFirstSpell") val chineseFirstSpell: String?,
    @ColumnInfo(name = "chineseSpell") val chineseSpell: String?,
    @ColumnInfo(name = "status") val status: String?,
    @ColumnInfo(name = "symbolType") val symbolType: String?,
    @ColumnInfo(name = "symbolId") val symbolId: String?
) : IShowStockName, IOptionalBean {

	companion object {
		const val Version: String = "StockVersion"
	}

	override val name: String
		get() = showStockName

	/**
	 * Unlike myKey, this has no separator: symbol "700" and exchange "HK" give "700HK". A null
	 * symbol or exchange is written as the text "null".
	 */
	override fun iUnicode(): String = this.symbol + exchange

	override val exchangeType: String
		get() = this.exchange ?: ""

	override val iSymbolName: String
		get() = this.symbol ?: ""

	override val enStockName: String
		get() = this.enName ?: ""

	override val scStockName: String
		get() = this.scName ?: ""

	override val tcStockName: String
		get() = this.tcName ?: ""

	val isStatusActive: Boolean @JvmName("statusActive") get() = isStatusActive()

	/**
	 * stockStatus 首字是否為 "Y"
	 */
	fun isStatusActive(): Boolean {
		// A null stockStatus returns false without throwing. An empty one makes substring throw,
		// which is caught and also returns false.
		return try {
			val status = this.stockStatus?.substring(0, 1)
			status == "Y"
		} catch (e: Exception) {
			e.printStackTrace()
			false
		}
	}
}

fun ApiSymbolInfo.ApiSymbolInfoBean.toStock(): Stock {
	// myKey joins symbol and exchange with "@", so "700" and "HK" give "700@HK". A null part
	// appears as "null" in the key.
	return Stock(
		myKey = "$symbol@$exchange",
		currency = this.currency,
		enName = this.enName,
		scName = this.scName,
		tcName = this.tcName,
		exchange = this.exchange,
		marginPercent = this.marginPercent,
		symbol = this.symbol,
		stockStatus = this.stockStatus,
		chineseFirstSpell = this.chineseFirstSpell,
		chineseSpell = this.chineseSpell,
		status = this.status,
		symbolType = this.symbolType,
		symbolId = this.symbolId
	)
}

fun Stock.toStockSub(): StockSub {
	return StockSub(
		symbol = this.symbol.toString(),
		exchange = this.exchange.toString(),
        symbolID = this.symbolId.toString(),
		symbolType = SymbolType.forType(this.symbolType)
	)
}
