/*
 * Loads company information for one symbol and exchange into CompanyInfoState, whose eventAction
 * sends UI events back to getCompanyInfo and selectSymbol. selectSymbol must run first to set the
 * symbol and exchange, and it takes effect only once, while the init flag is still true.
 */
package com.app.trade.quotation.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.bean.type.Exchange
import com.app.net.repository.OptionRepository
import com.app.trade.quotation.state.CompanyInfoEventAction
import com.app.trade.quotation.state.CompanyInfoState
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CompanyInfoVM : ViewModel() {

    private var infoJob: Job? = null

    private val eventAction = CompanyInfoEventAction(
        getCompanyInfo = { getCompanyInfo() },
        init = { symbol, exchange ->
            selectSymbol(symbol,exchange)
        }
    )

    val state = CompanyInfoState(eventAction = eventAction)


    fun getCompanyInfo(){
        // Cancels a still-running request so only the latest request writes its result.
        infoJob?.takeIf { it.isActive }?.cancel()
        infoJob = viewModelScope.launch {
             OptionRepository.fetchCompanyInfo(
                 state.uiState.symbol.value,
                 state.uiState.exchange.value.type
             )
                 .getOrNull()
                 ?.let {
                     // A failed fetch yields null here and leaves the previous companyInfo
                     // unchanged.
                     state.uiState.companyInfo.value = it
                 }
        }
    }

    fun selectSymbol(symbol: String, exchange: Exchange) {
        if (state.uiState.init.value) {
            state.uiState.symbol.value = symbol
            state.uiState.exchange.value = exchange
            getCompanyInfo()
            state.uiState.init.value = false
        }
    }


}
