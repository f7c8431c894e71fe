/*
 * A function object that ignores its argument and always returns null.
 */
package com.app.ui.ui.optionchain

object ExpirationDefaultKey : (Any?) -> Nothing?{
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
