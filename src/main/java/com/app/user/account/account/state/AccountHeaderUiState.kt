/*
 * Holds the header's notice list, dialog visibility and current notice as mutable state that
 * Compose observes.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.net.api.fund.response.BannerBean

/**
 * copy() reuses these same holder objects, so a change made through one copy is seen by every
 * copy.
 */
data class AccountHeaderUiState(
    val noticeList: SnapshotStateList<BannerBean> = mutableStateListOf(),
    val showNoticeDialog: MutableState<Boolean> = mutableStateOf(false),
    val currentNotice: MutableState<BannerBean?> = mutableStateOf(null)
)
