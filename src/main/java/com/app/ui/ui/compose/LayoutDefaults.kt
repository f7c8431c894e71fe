package com.app.ui.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Height of the main bottom tab bar; pages under it pad their last row by this much. */
val BottomHigh: Dp = 56.dp

@JvmName("bottomHighValue")
fun getBottomHigh(): Dp = BottomHigh

/** Fills the whole window (the activity draws edge to edge). */
fun Modifier.fitWindow(): Modifier = this.fillMaxSize()

/** The modifier a page's rows start from: the plain one, to which the row adds its own size and padding. */
fun Modifier.baseModifier(): Modifier = this
