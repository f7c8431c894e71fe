package com.app.user.account.account.ui

import androidx.compose.runtime.MutableFloatState

/**
 * Writes the state's floatValue, so any composable reading it through getRotationAngle recomposes.
 */
fun MutableFloatState.setRotationAngle(value: Float) {
    this.floatValue = value

}

/**
 * Reads floatValue; reading it during composition subscribes the caller to later changes.
 */
fun MutableFloatState.getRotationAngle(): Float {

    return this.floatValue
}
