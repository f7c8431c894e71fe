/*
 * Loads and toggles email notification settings. Each fetch replaces the whole list, and each
 * toggle sends the opposite value and then refetches rather than editing the list locally.
 */
package com.app.user.account.setting.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.R
import com.app.base.utils.kt.getAppString
import com.app.net.api.sso.response.EmailConfigResponse
import com.app.net.repository.SSORepository
import com.app.ui.LoadState
import com.app.ui.toast.ToastUtils
import kotlinx.coroutines.launch

class EmailSettingVM : ViewModel() {
    val state = EmailSettingUiState()

    fun getEmailConfig() {
        // Loading is set before launching so the indicator shows at once; Cancel follows either
        // outcome.
        state.loadState.value = LoadState.Loading()
        viewModelScope.launch {
            SSORepository.getEmailConfig().onSuccess {
                with(state.emailConfig) {
                    // Clearing first keeps a refetch from duplicating entries.
                    clear()
                    addAll(it)
                }
            }.onFailure {
                // Failure shows a fixed generic message, not the server's.
                ToastUtils.showErrToast(getAppString(R.string.common_server_exception))
            }
            state.loadState.value = LoadState.Cancel
        }
    }

    fun updateEmailConfig(data: EmailConfigResponse) {
        // The trade-done notification cannot be switched off while it is enabled
        if (data.getType() == "EMAIL_NOTIFY_TRADE_DONE" && data.getConfigValue() == "1") {
            ToastUtils.showErrToast(getAppString(R.string.trade_done_cant_close))
            return
        }
        state.loadState.value = LoadState.Loading()
        viewModelScope.launch {
            // Sends the flipped value for this type; the local item is not changed until the
            // refetch.
            SSORepository.updateEmailConfig(data.getType(), data.getOppositeConfigValue()).onSuccess {
                getEmailConfig()
            }.onFailure {
                ToastUtils.showErrToast(it.message)
            }
            state.loadState.value = LoadState.Cancel
        }
    }
}
