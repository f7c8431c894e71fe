/*
 * An exception that carries a numeric error code and an optional message.
 */
package com.app.base.bean

data class FailDataException(
    val code: Int,
    var errMessage: String?
) : Exception() {
    override val message: String
        get() = showMessage
    /**
     * A null errMessage yields the text "null".
     */
    val showMessage: String
        get() = errMessage.toString()
}
