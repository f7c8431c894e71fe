/*
 * Reads and writes the shared click timestamp directly. Every named setter in ClickThrottle.kt
 * funnels through setLastClickTime here.
 */
package com.app.ui.ui.compose

// Java-style getter and setter of the shared last-click time (ClickThrottle.kt); a separate file because
// getLastClickTime()/setLastClickTime() are also the JVM names of that property's accessors there.

fun getLastClickTime(): Long = lastClickTime

fun setLastClickTime(time: Long) {
    lastClickTime = time
}
