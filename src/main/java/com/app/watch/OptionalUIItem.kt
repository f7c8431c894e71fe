/*
 * Draws the footer item of the watchlist: addEditRow sits between fixed gaps of 12 dp above and 22
 * dp below. Its add action opens market search, and its edit action opens the detail screen of the
 * selected group. The group is read from State only when edit is clicked, so a later change of
 * selection is used, and a null group leaves the click with no effect. watchListFooter builds the
 * class and composes it in the caller's LazyItemScope.
 */
package com.app.watch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.app.base.Nav3Controller
import com.app.base.bean.GroupType
import com.app.ui.nav.MarketScreen
import com.app.ui.nav.OptionalScreen

internal class OptionalUIItem(
    private val navController: Nav3Controller,
    private val groupType: State<GroupType?>,
) {
    @Composable
    fun LazyItemScope.composeItem() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(12.dp))
            addEditRow(
                canEdit = true,
                addClick = { navigateToMarket(navController) },
                editClick = { navigateToGroup(groupType, navController) },
            )
            Spacer(modifier = Modifier.height(22.dp))
        }
    }

    companion object {
        private fun navigateToMarket(navController: Nav3Controller) {
            MarketScreen.openSearch(navController)
        }

        // Navigates only when a group is currently selected.
        private fun navigateToGroup(groupType: State<GroupType?>, navController: Nav3Controller) {
            groupType.value?.let {
                OptionalScreen.navigateGroupDetail(navController, it)
            }
        }
    }
}

@Composable
internal fun LazyItemScope.watchListFooter(navController: Nav3Controller, groupType: State<GroupType?>) =
    with(OptionalUIItem(navController, groupType)) { composeItem() }
