package com.app.ui.base

import androidx.compose.runtime.mutableStateOf
import com.app.ui.LoadState

// =================================================================================
// 基础 UI 状态，供各页面状态类继承
// =================================================================================
open class BaseUiState {
    // 加载状态
    val loadState = mutableStateOf<LoadState>(LoadState.Empty)
}
