/*
 * Top-level flags, evaluated once when the file's properties are initialised, that tell whether
 * the device runs API 33, 34 or 35 or later.
 */
package com.app.base.utils

import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast

@ChecksSdkIntAtLeast(api = 33)
val isAos13OrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

@ChecksSdkIntAtLeast(api = 34)
private val isAos14OrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

@ChecksSdkIntAtLeast(api = 35)
private val isAos15OrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
