/*
 * Base for tab screens: a route plus a label string and normal and selected icon ids.
 */
package com.app.ui.nav

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

open class Screen(
    val route: String,
    @StringRes val table: Int,
    @DrawableRes val icon: Int,
    @DrawableRes val selectIcon: Int,
) {
    private val routeMain = "main$route"
}
