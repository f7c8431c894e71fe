/*
 * Holds a title and type string; showTitle returns the title.
 */
package com.app.base.bean

data class ChooseBean(
    val title: String,
    val type: String
) : ShowTitle {
    override fun showTitle() = title
}
