/*
 * Defines the market tab's navigation destination, its serializable entries, and helpers that
 * build each entry and pass it to the controller's navigate. Each helper turns its arguments into
 * strings: an Exchange becomes its type, while numbers and booleans go through toString.
 */
package com.app.ui.nav

import com.app.base.Nav3Controller
import com.app.base.Nav3Entry
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.urlEncode
import kotlinx.serialization.Serializable

data object MarketScreen : Screen(
    route = "app_market_",
    table = R.string.app_market,
    icon = R.drawable.app_table_market_n,
    selectIcon = R.drawable.app_table_market_s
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

    /**
     * An isAsc of 1 is stored as "1".
     */
    fun Nav3Controller.openIndustrySector(exchange: Exchange, isAsc: Int) {
        navigate(IndustrySector(exchange.type, isAsc.toString()))
    }
    /**
     * On the JVM, the extension compiles to the same signature as this plain overload, so the
     * distinct JvmName avoids a clash.
     */
    @JvmName("openIndustrySectorOf") fun openIndustrySector(nav: Nav3Controller, exchange: Exchange, isAsc: Int) = nav.openIndustrySector(exchange, isAsc)

    fun Nav3Controller.openSectorDetail(title: String, code: String, exchange: Exchange) {
        // Only code is URL-encoded before it is stored. Title and exchange type are passed as they
        // are.
        navigate(SectorDetailUI(title, code.urlEncode(), exchange.type))
    }
    @JvmName("openSectorDetailOf") fun openSectorDetail(nav: Nav3Controller, title: String, code: String, exchange: Exchange) = nav.openSectorDetail(title, code, exchange)

    fun Nav3Controller.openRouteFeaturedRankAll(exchange: Exchange) {
        navigate(RouteFeaturedRankAll(exchange.type))
    }
    @JvmName("openRouteFeaturedRankAllOf") fun openRouteFeaturedRankAll(nav: Nav3Controller, exchange: Exchange) = nav.openRouteFeaturedRankAll(exchange)

    fun Nav3Controller.openWarrantsCBBC(isWarrants: Boolean) {
        // True is stored as the string "true".
        navigate(WarrantsCBBCUI(isWarrants.toString()))
    }
    @JvmName("openWarrantsCBBCOf") fun openWarrantsCBBC(nav: Nav3Controller, isWarrants: Boolean) = nav.openWarrantsCBBC(isWarrants)

    fun Nav3Controller.openSearch() {
        // Search is a singleton entry, so it takes no arguments.
        navigate(Search)
    }
    @JvmName("openSearchOf") fun openSearch(nav: Nav3Controller) = nav.openSearch()
}
