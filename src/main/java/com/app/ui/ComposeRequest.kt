/*
 * Turns a BaseData response into LoadState changes and renders those states in Compose.
 * succeedDataCompose checks the response code, runs its callbacks and writes Err or Success into a
 * shared MutableState. LoadStateContent reads that same state when it recomposes, shows loading
 * UI, dispatches errors and successes, then resets the state to Empty so each outcome is handled
 * once.
 */
package com.app.ui

import errors.ErrorMapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.app.base.bean.BaseData
import com.app.base.bean.FailDataException
import com.app.base.bus.Bus
import com.app.base.utils.kt.orDefault
import com.app.ui.toast.ToastUtils
import com.app.ui.ui.compose.showLoadingDialog

/**
 * 统一处理加载状态
 */
@Composable
fun LoadStateContent(
    loadState: MutableState<LoadState>,
    loading: (() -> Unit)? = null,
    onErr: ((LoadState.Err) -> Unit)? = null,
    onSuccess: (LoadState.Success) -> Unit = {}
) {
    when (val state = loadState.value) {
        is LoadState.Loading -> {
            if (loading != null) {
                loading()
            } else {
                // remember keeps the dialog's visibility flag across recompositions while the
                // state stays Loading.
                val showDialog = remember { mutableStateOf(true) }
                // 使用全局方法显示加载对话框
                showLoadingDialog(showDialog, state.show)
            }
        }

        is LoadState.Err -> {
            // 处理错误状态
            if (onErr != null) {
                onErr(state)
            } else {
                // 默认错误处理逻辑，比如显示 Toast
                ToastUtils.showErrToast(state.err.message)
            }
            // Resetting to Empty sends the next recomposition to the else branch, so the callback
            // or toast fires once per error.
            loadState.value = LoadState.Empty
        }

        is LoadState.Success -> {
            // 处理成功状态
            onSuccess(state)
            loadState.value = LoadState.Empty
        }

        else -> {}
    }
}

suspend fun <T> BaseData<T>.succeedDataCompose(
    loadState: MutableState<LoadState>? = null,
    onMessage: suspend (message: String) -> Unit = {},
    onError: suspend (FailDataException) -> Unit = {
        ToastUtils.showErrToastIfNotEmpty(message)
    },
    onBlock: suspend (data: T?) -> Unit = {}
) {
    // Code 0 means success; any other code is treated as a failure.
    if (this.code != 0) {
        // For -201, the token_invalid bus is notified and an Err with an empty message is stored;
        // onError and the toast are skipped.
        if (code == -201) {
            Bus.getBus("token_invalid").post("")
            loadState?.value = LoadState.Err(FailDataException(code,""))
            return
        }
        val e = ErrorMapper.create(code, message)
        onError(e)
        // With a state holder, the error is shown through LoadStateContent; without one, the
        // message is toasted here.
        loadState?.let {
            loadState.value = LoadState.Err(e)
        } ?: ToastUtils.showErrToast(message)
    } else {
        onBlock(data)
        onMessage.invoke(message.orDefault())
        loadState?.value = LoadState.Success(data)
    }
}
