/*
 * Loads trade time options from SSORepository into TradeTimeSettingUiState and sends a chosen
 * option's type back, then reloads the list. Each call sets loadState to Loading before its work
 * and to Cancel after it.
 */
package com.app.user.account.setting.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.net.api.sso.response.TradeTimeResponse
import com.app.net.repository.SSORepository
import com.app.ui.LoadState
import kotlinx.coroutines.launch

class TradeTimeSettingVM : ViewModel() {

    val state = TradeTimeSettingUiState()

    fun getTradeTime() {
        viewModelScope.launch {
            state.loadState.value = LoadState.Loading()
            val data = SSORepository.getTradeTime().getOrNull()
            // On failure getOrNull returns null, so the previous list is kept rather than emptied.
            if(data != null) {
                state.data.clear()
                state.data.addAll(data)
            }
            state.loadState.value = LoadState.Cancel
        }
    }

    fun updateTradeTime(data: TradeTimeResponse?) {
        if(data == null) return
        viewModelScope.launch {
            state.loadState.value = LoadState.Loading()
            SSORepository.updateTradeTime(data.type)
            // getTradeTime launches its own coroutine, which sets the load state itself while it
            // reloads.
            getTradeTime()
            state.loadState.value = LoadState.Cancel
        }
    }

}
