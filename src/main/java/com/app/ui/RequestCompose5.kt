/*
 * Runs a suspend block on Dispatchers.Default and mirrors its progress into an optional LoadState.
 * The state is set to Loading first, to Cancel on cancellation, which is rethrown, and to Err on
 * any other exception. Failures also reach errorData, or a toast when there is no state holder.
 * completed runs after success or a handled exception.
 */
package com.app.ui

import androidx.compose.runtime.MutableState
import com.app.base.bean.FailDataException
import com.app.ui.toast.ToastUtils
import errors.ErrorMapper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

private suspend fun requestCompose(
    loadState: MutableState<LoadState>?,
    errorData: (FailDataException) -> Unit,
    completed: () -> Unit,
    block: suspend CoroutineScope.() -> Unit,
) {
    try {
        loadState?.value = LoadState.Loading()
        withContext(Dispatchers.Default) {
            block()
        }
    } catch (e: CancellationException) {
        loadState?.value = LoadState.Cancel
        e.printStackTrace()
        throw e
    } catch (e: Exception) {
        // fail feeds both the Err state and errorData.
        val fail = ErrorMapper.fromThrowable(e)
        loadState?.let {
            loadState.value = LoadState.Err(fail)
        } ?: ToastUtils.showErrToast(ErrorMapper.fromThrowable(e).message)
        errorData.invoke(fail)
        e.printStackTrace()
    } finally {
        withContext(NonCancellable) { }
    }
    // Only reached when no throwable escapes the try block
    completed()
}
