/*
 * Sector summary with up, down and unchanged counts plus its symbol list.
 */
package com.app.net.api.quote

data class SectorItem(
    val code: String,
    val name: String,
    val changePer: String,
    val sectorUp: Int,
    val sectorDown: Int,
    val sectorEq: Int,
    val symbolDetails: List<SymbolItem>
)
