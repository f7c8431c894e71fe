/*
 * Shared no-op lambda for callbacks that require a function.
 */
package com.app.ui.ui.compose

private val DoNothing: () -> Unit = {}
