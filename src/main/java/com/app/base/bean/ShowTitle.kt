/*
 * Declares a single-method contract for objects that return a title string.
 */
package com.app.base.bean

interface ShowTitle {
    fun showTitle(): String
}
