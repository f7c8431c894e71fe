/*
 * Reloads the first page: it fetches page 1, resets the page counter and the list, and then lets
 * succeedDataCompose forward errors to err and append any non-empty result. Thrown exceptions are
 * mapped by ErrorMapper and also go to err.
 */
package com.app.ui.ui.compose

import errors.ErrorMapper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.base.bean.BaseData
import com.app.base.bean.FailDataException
import com.app.ui.succeedDataCompose

/** 执行首屏数据请求并合并到列表中。 */
internal suspend fun refreshData(
    baseData: suspend (Int) -> BaseData<List<Any>>,
    page: MutableState<Int>,
    datas: SnapshotStateList<Any>,
    err: suspend (FailDataException) -> Unit,
    refreshing: MutableState<Boolean>
) {
    try {
        val data = baseData(1)
        // The page and list are reset only after the fetch returns, so a request that throws keeps
        // the old page and items.
        page.value = 1
        datas.clear()
        data.succeedDataCompose(
            null,
            onError = { err(it) },
            onBlock = { _ ->
                data.data?.takeIf { it.isNotEmpty() }?.let { datas.addAll(it) }
            }
        )
    } catch (e: Exception) {
        e.printStackTrace()
        val error = ErrorMapper.getErrorData(e)
        err(error)
    }
    refreshing.value = false
}
