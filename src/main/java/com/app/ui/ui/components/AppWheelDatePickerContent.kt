package com.app.ui.ui.components

import androidx.compose.runtime.Composable

// Empty content slot
internal val AppWheelDatePickerContent: @Composable () -> Unit = {}
