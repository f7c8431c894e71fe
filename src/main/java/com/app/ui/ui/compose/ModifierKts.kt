/*
 * Compose modifiers that close the keyboard on tap, open it on entry, or widen measurement by
 * twice horizontalPadding, plus a click throttle. Every ClickThrottle shares one top-level
 * timestamp, so a click accepted through any of them blocks all the others.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import kotlinx.coroutines.delay

internal fun Modifier.autoCloseKeyboard(): Modifier = composed {
    val localKeyboardController = LocalSoftwareKeyboardController.current

    val localFocusManager = LocalFocusManager.current

    // The Unit key keeps one detector for the element's lifetime, and a tap clears focus before
    // hiding the keyboard.
    pointerInput(Unit) {
        detectTapGestures(
            onTap = {
                localFocusManager.clearFocus()
                localKeyboardController?.hide()
            }
        )
    }
}

internal fun Modifier.autoOpenKeyboard(): Modifier = composed {
    val localKeyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }

    // This runs once per entry into composition, after the requester below is attached; without a
    // keyboard controller, only focus is taken.
    LaunchedEffect(Unit) {
        delay(250)
        focusRequester.requestFocus()
        localKeyboardController?.show()
    }

    focusRequester(focusRequester)
}

// Lets the content span the parent's horizontal padding on both sides.
internal fun Modifier.negatesParentHorizontalPadding(): Modifier = composed {
    layout { measurable, constraints ->
        val horizontalPaddingPx = horizontalPadding.roundToPx() * 2
        val modifiedWidth = constraints.maxWidth + horizontalPaddingPx
        val parentConstraints = constraints.copy(maxWidth = modifiedWidth)
        val placeable = measurable.measure(parentConstraints)
        layout(placeable.width, placeable.height) {
            // The content is placed at the left edge with no offset and reports its widened size.
            placeable.placeRelative(0, 0)
        }
    }
}

const val VIEW_CLICK_INTERVAL_TIME = 200

private var LAST_CLICK_TIME: Long = System.currentTimeMillis() - VIEW_CLICK_INTERVAL_TIME
private var LAST_DOUBLE_CLICK_TIME: Long = System.currentTimeMillis() - VIEW_CLICK_INTERVAL_TIME

// Runs onClick only if at least `time` ms have passed since the last accepted click.
private class ClickThrottle(private val time: Int, private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        clickThrottled()
    }

    private fun clickThrottled() {
        val currentTime = System.currentTimeMillis()

        // With time 200 and the last accepted click at 1000, a click at 1150 is skipped and a
        // click at 1200 runs.
        if (currentTime - time >= LAST_CLICK_TIME) {
            onClick()
            LAST_CLICK_TIME = currentTime
        }
    }
}
