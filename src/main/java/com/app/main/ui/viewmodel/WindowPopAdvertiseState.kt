package com.app.main.ui.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.net.api.fund.response.BannerListResponse

/**
 *
 * 弹窗
 */
@Stable
data class WindowPopAdvertiseState(
    var popList: MutableState<List<BannerListResponse.BannerImages>> = mutableStateOf(
        emptyList()
    ),
    var isShowDialog: MutableState<Boolean> = mutableStateOf(false),

    )
