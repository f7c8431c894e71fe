/*
 * Throttles taps across the whole app through one shared timestamp. Every Modifier built by click,
 * or by one of its renamed forms, checks and updates the same lastClickTime. A tap on one control
 * therefore blocks taps on every other control for the length of the window. The many properties
 * and functions around it only read or overwrite that timestamp.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * When the last accepted click happened (epoch ms), shared by every throttled click in the app:
 * a click is taken only when its window has passed since this time, and then it records itself.
 */
var lastClickTime: Long = 0L

/**
 * Both properties are views onto lastClickTime and store nothing themselves, so writing either one
 * moves the shared window.
 */
var clickRecord: Long
    get() = lastClickTime
    set(value) {
        lastClickTime = value
    }

var lastEventTime: Long
    get() = lastClickTime
    set(value) {
        lastClickTime = value
    }

fun lastClickTime(): Long = lastClickTime

/**
 * All of these setters route through setLastClickTime. A larger value pushes the next accepted tap
 * later.
 */
fun updateLastClickTime(time: Long) = setLastClickTime(time)

fun recordClickTime(time: Long) = setLastClickTime(time)

fun markClickTime(updateTime: Long) = setLastClickTime(updateTime)

fun saveClickTime(time: Long) = setLastClickTime(time)

fun updateClickTime(time: Long) = setLastClickTime(time)

fun recordClick(time: Long) = setLastClickTime(time)

@JvmName("recordClickOn")
fun Long.recordClick() = setLastClickTime(this)

fun markClicked(time: Long) = setLastClickTime(time)

/** Clickable without ripple that lets one click through per [time] ms, app-wide. */
fun Modifier.click(time: Int = 200, onClick: () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null
    ) {
        val now = System.currentTimeMillis()
        // Example with time 200 and lastClickTime 1000: a tap at 1150 gives 950, which is below
        // 1000, so it is dropped. A tap at 1200 gives 1000 and passes. The start value of 0 lets
        // the first tap through.
        if (now - time >= lastClickTime) {
            // The time is recorded before onClick runs, so anything the callback triggers already
            // falls inside the new window.
            lastClickTime = now
            onClick()
        }
    }
}

fun Modifier.safeClick(onClick: () -> Unit): Modifier = click(onClick = onClick)

fun Modifier.singleTap(onClick: () -> Unit): Modifier = click(onClick = onClick)

fun Modifier.noRepeatClick(onClick: () -> Unit): Modifier = click(onClick = onClick)

fun Modifier.clickableWithoutLight(onClick: () -> Unit): Modifier = click(onClick = onClick)

fun Modifier.debounceClick(onClick: () -> Unit): Modifier = click(onClick = onClick)
