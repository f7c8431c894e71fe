package com.app.user.account.account.ui

import androidx.compose.runtime.MutableFloatState
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.markClickTime

/**
 * 旋转点击（带防抖节流）
 *
 * 每次有效点击将旋转角度增加 180 度
 */
class RotateOnClick(
    private val time: Int,
    private val rotationAngle: MutableFloatState,
) : () -> Unit {
    /**
     * Adds 180 degrees to the rotation on each click that passes the throttle check.
     */
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // The click is ignored unless time ms have passed since the last accepted click.
        if (currentTimeMillis - time >= lastClickTime()) {
            rotationAngle.setRotationAngle(rotationAngle.getRotationAngle() + 180)
            markClickTime(currentTimeMillis)
        }
    }

}
