package com.app.ui.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentWidth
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

/** The plain modifier that a separator band starts from. */
fun Modifier.withDefaults(): Modifier = this

/** Lets the row take only the width its content and later size modifiers give it. */
fun Modifier.wrapBounds(): Modifier = this.wrapContentWidth()

/** A section row of the account page: it starts from the plain modifier and adds its own padding. */
fun Modifier.sectionStyle(): Modifier = this

/** A full-width line under a padded list: spans the page padding on both sides, out to the screen edges. */
fun Modifier.screenPadding(): Modifier = this.negatesParentHorizontalPadding()
