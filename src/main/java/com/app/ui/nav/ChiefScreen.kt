/*
 * Declares the Chief_ navigation screen with its string and two drawable resources, plus its
 * serializable Main entry.
 */
package com.app.ui.nav

import com.app.base.Nav3Entry
import com.app.base.R
import kotlinx.serialization.Serializable

data object ChiefScreen : Screen("Chief_", R.string.app_wealth, R.drawable.icon_table_home_chief_n, R.drawable.icon_table_home_chief) {

    @Serializable
    data object Main : Nav3Entry()
}
