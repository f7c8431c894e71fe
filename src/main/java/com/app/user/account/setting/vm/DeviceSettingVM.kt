/*
 * Drives device list loading and unbinding. The showRemoveDialog callback stores the chosen device
 * and opens the dialog, and confirmRemove then unbinds that stored device and drops it from the
 * shared list.
 */
package com.app.user.account.setting.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.net.repository.SSORepository
import com.app.ui.toast.ToastUtils
import kotlinx.coroutines.launch

class DeviceSettingVM : ViewModel() {
    val state = DeviceSettingUiState()
    val event = DeviceSettingEvent(
        showRemoveDialog = { device ->
            state.removeItem.value = device
            state.isShowRemoveDialog.value = true
        },
        confirmRemove = ::deviceUnbind
    )

    fun deviceUnbind() {
        viewModelScope.launch {
            // Does nothing if no device was chosen; on success removes that same object from the
            // list.
            state.removeItem.value?.let { item ->
                SSORepository.unbindDevice(item.id)
                    .onSuccess { state.dataList.remove(item) }
                    .onFailure { ToastUtils.showErrToast(it.message) }
            }
        }
    }

    fun getDeviceList() {
        viewModelScope.launch {
            SSORepository.getDeviceList(
                state.page.intValue, state.pageSize
            ).getOrNull()?.let {
                // Appends this page; hasMore stays true while pages exceeds current, e.g. pages 3
                // and current 2.
                state.dataList.addAll(it.records)
                state.hasMore.value = it.pages > it.current
            }
        }
    }
}
