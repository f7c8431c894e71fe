/*
 * Keeps the paging state for a login-history list and fetches pages of records from SSORepository,
 * using the state's current page and page size.
 */
package com.app.user.account.setting.vm

import androidx.lifecycle.ViewModel

import com.app.net.api.sso.response.HistoryLoginResponse
import com.app.net.repository.SSORepository
import com.app.ui.base.PageUiState

class HistoryLoginVM : ViewModel() {
    val state = PageUiState<HistoryLoginResponse.Record>()

    suspend fun getHistoryLogin(): Result<List<HistoryLoginResponse.Record>> =
        SSORepository.getHistoryLogin(page = state.page.intValue, size = state.pageSize).map { response ->
            response.getRecords()
        }

    /**
     * Adds the fetched records to dataList and sets hasMore while pages exceeds current (3 pages
     * at current 2 gives true); a failed fetch leaves state unchanged.
     */
    private suspend fun loadHistoryLogin() {
        val response = SSORepository.getHistoryLogin(state.page.intValue, state.pageSize).getOrNull()

        if (response != null) {
            state.dataList.addAll(response.getRecords())
            state.hasMore.value = response.getPages() > response.getCurrent()
        }
    }
}
