/*
 * Registers the market section's navigation destinations, mapping each MarketScreen key to its
 * composable screen. Every screen gets the shared controller plus arguments read from its key.
 * Several raw key values are converted first: the exchange type through typeToExchange, flags
 * through toBoolean or toInt, and the sector code through urlDecode.
 */
package com.app.market

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.app.base.Nav3Controller
import com.app.base.bean.type.typeToExchange
import com.app.base.utils.kt.urlDecode
import com.app.market.market.FeaturedRankAllUI
import com.app.market.market.IndustrySectorListUI
import com.app.market.market.MarketUI
import com.app.market.market.SectorDetailUI
import com.app.market.market.WarrantsCBBCUI
import com.app.ui.nav.MarketScreen

fun EntryProviderScope<NavKey>.marketGraph(
    nav3Controller: Nav3Controller,
) {
    /**
     * Market List
     */
    entry<MarketScreen.Main>(
        metadata = emptyMap(),
    ) {
        MarketUI(nav3Controller)
    }

    entry<MarketScreen.Search>(
        metadata = emptyMap(),
    ) {
        SearchUI(nav3Controller)
    }

    entry<MarketScreen.RouteFeaturedRankAll>(
        metadata = emptyMap(),
    ) {
        FeaturedRankAllUI(nav3Controller, it.exchangeType.typeToExchange())
    }

    entry<MarketScreen.WarrantsCBBCUI>(
        metadata = emptyMap(),
    ) {
        WarrantsCBBCUI(
            nav3Controller, it.isWarrants.toBoolean())
    }

    entry<MarketScreen.IndustrySector>(
        metadata = emptyMap(),
    ) {
        // The exchangeType is passed unconverted here, unlike the other entries that map it
        // through typeToExchange.
        IndustrySectorListUI(nav3Controller, it.exchangeType, it.isAsc.toInt())
    }

    entry<MarketScreen.SectorDetailUI>(
        metadata = emptyMap(),
    ) {
        // Only the code is URL-decoded; the title is passed exactly as stored in the key.
        SectorDetailUI(nav3Controller, it.title, it.code.urlDecode(), it.exchangeType.typeToExchange())
    }
}
