/*
 * Looks up the price step above or below a given price from spread rows in the local database,
 * keyed by an exchange string and a numeric rule id. Both functions take the same path: a null or
 * non-numeric price returns ONE, and a positive result from the first price-based query wins.
 * Otherwise two further values are fetched, and the price is compared with one of them to pick
 * which of two results to return. They suspend because the DAO calls do.
 */
package com.app.trade.trade.state.data

import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.doubleToBigDecimal
import com.app.belsarel.ChiefDateBase
import java.math.BigDecimal

private const val priceMin = 0L

private const val priceMax = 10000000L

suspend fun getPriceLotAdd(priceString: String?, spreadTableCode: String, exchange: Exchange) :BigDecimal{
    // USOption maps to the literal "US_OPTION"; every other exchange uses its own type string.
    val exchangeString = exchange.takeUnless { it is Exchange.USOption }?.type ?: "US_OPTION"
    val priceDouble = priceString?.toDoubleOrNull() ?: return BigDecimal.ONE
    val spreadDao = ChiefDateBase.database.spreadDao
    // A non-numeric spreadTableCode falls back to rule id 0.
    val ruleId = spreadTableCode.toIntOrNull() ?: 0
    val updatedHigherPrice = spreadDao.updateSpreadValue(exchangeString, ruleId, priceDouble)
    // A zero or negative result counts as no match and falls through to the fallback lookups.
    if (updatedHigherPrice > 0.0) {
        return updatedHigherPrice.doubleToBigDecimal()
    }

    val lowPrice = spreadDao.deleteSpread(exchangeString, ruleId)
    val highPrice = spreadDao.existsSpread(exchangeString, ruleId)
    // At or below the existsSpread value, the deleteSpread result is returned; above it,
    // getSpread's result is returned. Both earlier queries run before this comparison.
    if(priceDouble<=highPrice) {
        return lowPrice.doubleToBigDecimal()
    } else {
        val price = spreadDao.getSpread(exchangeString, ruleId)
        return price.doubleToBigDecimal()
    }
}
suspend fun getPriceLotSubtract(priceString: String?, spreadTableCode: String, exchange: Exchange) :BigDecimal{
    val exchangeString = exchange.takeUnless { it is Exchange.USOption }?.type ?: "US_OPTION"
    val priceDouble = priceString?.toDoubleOrNull() ?: return BigDecimal.ONE
    val spreadDao = ChiefDateBase.database.spreadDao
    val ruleId = spreadTableCode.toIntOrNull() ?: 0
    // The only difference from getPriceLotAdd is this first query, updateLowerSpreadValue.
    val updateLowerSpreadValue = spreadDao.updateLowerSpreadValue(exchangeString, ruleId, priceDouble)
    if (updateLowerSpreadValue > 0.0) {
        return updateLowerSpreadValue.doubleToBigDecimal()
    }
    val lowPrice = spreadDao.deleteSpread(exchangeString, ruleId)
    val highPrice = spreadDao.existsSpread(exchangeString, ruleId)
    if(priceDouble<=highPrice) {
        return lowPrice.doubleToBigDecimal()
    } else {
        val price = spreadDao.getSpread(exchangeString, ruleId)
        return price.doubleToBigDecimal()
    }
}
