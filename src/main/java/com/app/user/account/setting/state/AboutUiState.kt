package com.app.user.account.setting.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

import com.app.ui.base.BaseUiState

/**
 * 关于页面UI状态
 */
@Stable
data class AboutUiState(
    // 检查更新内容
    val checkUpdateContent : MutableState<String> = mutableStateOf(""),
    // 清理缓存内容
    val cleanCacheContent: MutableState<String> = mutableStateOf(""),
    // 是否显示小红点
    val showRedDot: MutableState<Boolean> = mutableStateOf(false),
) : BaseUiState()
