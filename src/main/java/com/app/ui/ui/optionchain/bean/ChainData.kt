/*
 * Holds one option side's greeks and snapshot as Compose mutable states, both null until data
 * arrives, so readers recompose on each update.
 */
package com.app.ui.ui.optionchain.bean

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.app.base.bean.ChainGreeksBean
import com.app.base.bean.ChainSnapshotBean

data class ChainData(
    val chainGreeks: MutableState<ChainGreeksBean?> = mutableStateOf(null),
    val snapshot: MutableState<ChainSnapshotBean?> = mutableStateOf(null)
)
