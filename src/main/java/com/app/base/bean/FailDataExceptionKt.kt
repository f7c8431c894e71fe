/*
 * Wraps any throwable as a FailDataException with code -1, keeping only its message.
 */
package com.app.base.bean

fun Throwable.toFailDataException(): FailDataException {
    val message: String? = this.message
    return FailDataException(-1, message)
}
