/*
 * Holds Compose-observable banner and notice lists, plus the notice dialog's visibility flag and
 * the notice it shows.
 */
package com.app.user.account.account.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.app.net.api.fund.response.BannerBean

/**
 * copy() is shallow, so a copy shares these same state holders; updates are made in place through
 * them.
 */
@Stable
data class AccountBannerUiState(
    val bannerList: SnapshotStateList<BannerBean> = mutableStateListOf(),
    val noticeList: SnapshotStateList<BannerBean> = mutableStateListOf(),
    val showNoticeDialog: MutableState<Boolean> = mutableStateOf(false),
    val currentNotice: MutableState<BannerBean?> = mutableStateOf(null)
)
