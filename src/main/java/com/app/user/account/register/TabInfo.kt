/*
 * Pairs a tab's offset with its width as one immutable value.
 */
package com.app.user.account.register

import androidx.compose.ui.geometry.Offset

data class TabInfo(
    val offset: Offset,
    val width: Float
)
