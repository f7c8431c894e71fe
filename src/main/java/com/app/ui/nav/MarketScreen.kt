package com.app.ui.nav

import com.app.base.Nav3Controller
import com.app.base.Nav3Entry
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.urlEncode
import kotlinx.serialization.Serializable

data object MarketScreen : Screen(
    idPrefix = "app_market_",
    titleRes = R.string.app_market,
    normalRes = R.drawable.app_table_market_n,
    selectedRes = R.drawable.app_table_market_s
) {
    @Serializable
    data object Main : Nav3Entry()

    @Serializable
    data class IndustrySector(val exchangeType: String, val isAsc: String) : Nav3Entry()

    @Serializable
    data class SectorDetailUI(val title: String, val code: String, val exchangeType: String) : Nav3Entry()

    @Serializable
    data class RouteFeaturedRankAll(val exchangeType: String) : Nav3Entry()

    @Serializable
    data class WarrantsCBBCUI(val isWarrants: String) : Nav3Entry()

    @Serializable
    data object Search : Nav3Entry()

    fun Nav3Controller.openIndustrySector(exchange: Exchange, isAsc: Int) {
        /**
         * The sort flag travels as a string such as "1" for 1, so the receiving screen parses it
         * back to an Int.
         */
        navigate(IndustrySector(exchange.type, isAsc.toString()))
    }

    fun Nav3Controller.openSectorDetail(title: String, code: String, exchange: Exchange) {
        // Only the code is URL-encoded here; title and exchange type go into the entry unchanged,
        // so a screen reading SectorDetailUI.code must decode it.
        navigate(SectorDetailUI(title, urlEncode(code), exchange.type))
    }

    fun Nav3Controller.openRouteFeaturedRankAll(exchange: Exchange) {
        navigate(RouteFeaturedRankAll(exchange.type))
    }

    fun Nav3Controller.openWarrantsCBBC(isWarrants: Boolean) {
        // The flag is stored as "true" or "false", not as a Boolean.
        navigate(WarrantsCBBCUI(isWarrants.toString()))
    }

    fun Nav3Controller.openSearch() {
        navigate(Search)
    }
}
