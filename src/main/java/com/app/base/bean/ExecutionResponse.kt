/*
 * Carries an execution count and an interval time as plain integers.
 */
package com.app.base.bean

data class ExecutionResponse(
    val executionCount: Int,
    val intervalTime: Int
)
