/*
 * Logging helper gated by the private flag isShowLog, which starts false and is never changed in
 * this object, so log, loge and logWithCaller return straight away. getCallerLocation formats the
 * stack frame at index 4 as "(file:line)", or returns "ULog" when the stack is shorter than that.
 */
package com.app.base.utils

object LogUtils {

    // 是否打印日志信息
    private var isShowLog: Boolean = false
    private val TAG = "日志"

    @JvmStatic
    fun log(stringInfo: Any?) {
        if (!isShowLog) return

        val tag = getCallerLocation()
        val msg = stringInfo.toString()
    }

    fun loge(stringInfo: Any?) = log(stringInfo)

    fun logWithCaller(stringInfo: Any?) {
        if (!isShowLog) return

        val stackTrace = Throwable().stackTrace
        val callerFileName = stackTrace[1].fileName
        val callerMethodName = stackTrace[1].methodName
        val callerLineNumber = stackTrace[1].lineNumber

        stringInfo?.toString()
    }

    fun getCallerLocation(): String {
        val stacks = Thread.currentThread().stackTrace

        return if (stacks.size > 4) {
            val e = stacks[4]
            "(${e.fileName}:${e.lineNumber})"
        } else {
            "ULog"
        }
    }
}
