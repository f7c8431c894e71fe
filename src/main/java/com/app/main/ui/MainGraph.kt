/*
 * Adds the market main screen and group detail screens to a Navigation 3 entry provider, with each
 * one sharing the given controller.
 */
package com.app.main.ui

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.app.base.Nav3Controller
import com.app.main.ui.market.MarketMainUI
import com.app.ui.nav.OptionalScreen
import com.app.watch.GroupDetailUI

fun EntryProviderScope<NavKey>.mainGraph(navController: Nav3Controller) {
    entry<OptionalScreen.Main> { MarketMainUI(navController) }
    // Passes the key's groupType to the detail screen.
    entry<OptionalScreen.GroupDetail> { GroupDetailUI(navController, it.groupType) }
}
