/*
 * Tracks whether a selected stock is in the user's optional list, and adds or removes stocks
 * through the shared OptionalRepo. The collect flag combines the repo's stock flow with the stock
 * passed to setCurrentStock, and it is recomputed whenever either one changes. The toggle calls
 * choose between add and remove by reading the repo's list as it is at call time. Two stocks match
 * when both their symbol name and their exchange type are equal.
 */
package com.app.trade.trade.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.interfaces.IOptionalBean
import com.app.base.interfaces.IShowNameCode
import com.app.ui.ui.search.OptionalRepo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class OptionalVM : ViewModel() {

    private val repo = OptionalRepo
    private val optionalStocks: StateFlow<List<IOptionalBean>> = repo.optionalStocks
    private val _currentStock = MutableStateFlow<IOptionalBean?>(null)

    // Whether the current stock is in the optional list
    val collect = combine(optionalStocks, _currentStock) { list, stock ->
        for (it in list) {
            // With no current stock set, this matches only list entries whose symbol name and
            // exchange type are both null.
            if (it.iSymbolName == stock?.iSymbolName
                && it.exchangeType == stock?.exchangeType
            ) {
                return@combine true
            }
        }
        false
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun addStock(stock: IOptionalBean) {
        repo.addStockToOptional(stock)
    }

    /**
     * Does nothing until setCurrentStock has been called.
     */
    fun toggleCurrentStock() {
        _currentStock.value?.let {
            toggleStock(it)
        }
    }

    fun toggleStock(stock: IOptionalBean) {
        if (containsStock(stock)) {
            removeStock(stock)
        } else {
            addStock(stock)
        }
    }

    fun containsStock(stock: IShowNameCode): Boolean {
        val list = optionalStocks.value
        if (list.isEmpty()) return false
        for (it in list) {
            if (it.iSymbolName == stock.iSymbolName
                && it.exchangeType == stock.exchangeType
            ) {
                return true
            }
        }
        return false
    }

    fun removeStock(stock: IOptionalBean) {
        repo.removeStock(stock)
    }

    fun setCurrentStock(stock: IOptionalBean) {
        _currentStock.value = stock
    }
}
