/*
 * Gives a Composable display string that is read during composition.
 */
package com.app.base.interfaces

import androidx.compose.runtime.Composable

interface IShowName {

    /**
     * 可展示的字符串
     * */
    @Composable
    fun showString(): String

}
