/*
 * Portfolio summary holding asset and legal tender lists with their profit, loss and USD totals,
 * all kept as strings.
 */
package com.app.base.bean

data class AssetStatistics(
    val assetList: MutableList<AssetBean>,
    val legalTenderList: MutableList<AssetBean>,
    val dailyPl: String,
    val dailyPlRate: String,
    val totalPl: String,
    val totalPlRate: String,
    val totalUsdValue: String,
    val assetTotalUsdValue:String,
    val legalTenderUsdValue:String

)
