/*
 * Pairs a stock with a Compose screen rectangle as one value.
 */
package com.app.watch

import androidx.compose.ui.geometry.Rect

import com.app.watch.bean.StockBean

data class PopupInfo(
    val stock: StockBean,
    val rect: Rect
)
