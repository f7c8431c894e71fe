/*
 * Detects a double tap by watching raw pointer events: two single-pointer releases less than 200
 * ms apart invoke the callback, and any event with more than one pointer change clears the pending
 * tap.
 */
package com.app.chart.compose

import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import kotlinx.coroutines.coroutineScope

suspend fun PointerInputScope.detectDoubleTap(
    onDoubleTap: () -> Unit
) = coroutineScope {
    awaitPointerEventScope {
        // 记录上一次点击的时间
        var lastTapTime = 0L

        while (true) {
            // 等待下一个指针事件
            val event = awaitPointerEvent(PointerEventPass.Initial)
            // 仅当是单指且抬起时触发（排除多指操作）
            if (event.changes.size == 1) {
                // The ignore-consumed check counts a release even if another handler already
                // consumed it, and nothing here consumes the event.
                if (event.changes[0].changedToUpIgnoreConsumed()) {
                    // 单指抬起，视为有效点击
                    val currentTime = System.currentTimeMillis()
                    // 时间差小于200ms，判定为双击
                    if (currentTime - lastTapTime < 200L) {
                        onDoubleTap()
                        // 重置计时（避免连续三次点击被识别为双击）
                        lastTapTime = 0
                    } else {
                        // 第一次点击，记录时间
                        lastTapTime = currentTime
                    }
                }
            } else {
                // 多指操作，重置计时（避免误判）
                lastTapTime = 0
            }
        }
    }
}
