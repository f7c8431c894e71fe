package com.app.user.account.account.ui

import com.app.ui.utils.web.WebType

/**
 * 功能项数据类
 */
data class FunctionItem(
    val webType: WebType,
    val iconResId: Int,
    val titleResId: Int,
    val showTag: Boolean = false,
    val tagText: String = ""
)
