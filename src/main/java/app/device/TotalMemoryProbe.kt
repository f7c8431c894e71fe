/*
 * Reads the device's total memory, in bytes, from an ActivityManager.MemoryInfo that is filled
 * again on each call.
 */
package app.device

import android.app.ActivityManager

class TotalMemoryProbe(private val holder: ActivityManagerHolder) : () -> Long {
    override fun invoke(): Long {
        val memoryInfo = ActivityManager.MemoryInfo()
        holder.activityManager.getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }
}
