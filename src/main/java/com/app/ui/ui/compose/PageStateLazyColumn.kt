/*
 * Ties a LazyColumn to paging state it does not own. Rows and the hasMore flag come from
 * pageUiState, and fetching is left to retryLoad. The column keeps only lastLoadSize, the list
 * size at its last request. The load-more footer exists only after rows exist, so an empty list
 * never triggers a load from here.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.app.ui.base.PageUiState

/**
 * LazyColumn over a PageUiState's dataList: shows the placeholder while the list is empty and
 * isListEmpty is set, and a load-more footer that calls retryLoad while hasMore is true. With
 * notLoadSameData, retryLoad is not called again for a list of the size it was last called at.
 */
@Composable
fun <T> PageStateLazyColumn(
    pageUiState: PageUiState<T>,
    retryLoad: () -> Unit,
    modifier: Modifier = Modifier,
    isListEmpty: MutableState<Boolean> = remember { mutableStateOf(true) },
    notLoadSameData: Boolean = false,
    showItemIndex: @Composable LazyItemScope.(Int, SnapshotStateList<T>) -> Unit,
) {
    val dataList = pageUiState.dataList
    // Starts at -1, which no real size can equal, so the first request always passes the
    // notLoadSameData check.
    val lastLoadSize = remember { mutableIntStateOf(-1) }
    LazyColumn(modifier = modifier) {
        if (dataList.isEmpty()) {
            if (isListEmpty.value) item { ImageTextPlaceholder() }
        } else {
            items(dataList.size) { showItemIndex(it, dataList) }
            item {
                LoadMoreUI2(pageUiState.hasMore) {
                    // Example: with 20 rows, a first trigger records 20. A second trigger before
                    // new rows arrive sees 20 again and returns, while a list of 40 lets it
                    // through.
                    if (notLoadSameData && lastLoadSize.intValue == dataList.size) return@LoadMoreUI2
                    lastLoadSize.intValue = dataList.size
                    retryLoad()
                }
            }
        }
    }
}
