/*
 * Collects named modifier presets for pages, dialogs, dividers and chart grids. Each is a thin
 * wrapper over one or two standard Compose modifiers, so screens can share sizing rules by name.
 * Most are pure chains that return a new Modifier. blockTouch is the only one that installs a
 * pointer handler. BottomHigh is a plain constant, also exposed through a function.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/** Height of the main bottom tab bar; pages under it pad their last row by this much. */
val BottomHigh: Dp = 56.dp

/**
 * JvmName gives this function a distinct JVM name, because getBottomHigh is already the JVM name
 * of the BottomHigh property's own getter.
 */
@JvmName("bottomHighValue")
fun getBottomHigh(): Dp = BottomHigh

/** Fills the whole window (the activity draws edge to edge). */
fun Modifier.fitWindow(): Modifier = this.fillMaxSize()

/** The modifier a page's rows start from: the plain one, to which the row adds its own size and padding. */
fun Modifier.baseModifier(): Modifier = this

/** Lets the row take only the width its content and later size modifiers give it. */
fun Modifier.wrapBounds(): Modifier = this.wrapContentWidth()

/** A full-width line under a padded list: spans the page padding on both sides, out to the screen edges. */
fun Modifier.screenPadding(): Modifier = this.negatesParentHorizontalPadding()
/** A chart grid's top or bottom edge line: drawn over the inner grid lines it meets. */
fun Modifier.edgeDivider(): Modifier = this.zIndex(1f)

/** A block that spans the width it is given. */
fun Modifier.defaultModifier(): Modifier = this.fillMaxWidth()

/** A bottom sheet's body: the full width, kept above the navigation bar. */
fun Modifier.dialogContent(): Modifier = this.fillMaxWidth().navigationBarsPadding()

/** Takes every touch on it, so the layer beneath receives none. */
fun Modifier.blockTouch(): Modifier = this.pointerInput(Unit) {
    // The handler runs as a coroutine that loops for as long as the modifier stays attached. It
    // ends only when pointer input is cancelled, for example when the node leaves composition.
    awaitPointerEventScope {
        while (true) {
            // Every change of every event is consumed, including moves and releases. Gesture
            // detectors that check for consumption then treat the touch as already handled.
            awaitPointerEvent().changes.forEach { it.consume() }
        }
    }
}

/** A divider line: it spans the full width. */
fun Modifier.dividerStyle(): Modifier = this.fillMaxWidth()

/** A band between sections of a padded list: spans the page padding out to the screen edges. */
fun Modifier.sectionDivider(): Modifier = this.negatesParentHorizontalPadding()

/** Takes all the space its parent has left. */
fun Modifier.fillParent(): Modifier = this.fillMaxSize()

/** A block in its plain form: the modifier it is given. */
fun baseStyle(modifier: Modifier): Modifier = modifier.baseModifier()
