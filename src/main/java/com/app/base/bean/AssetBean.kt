package com.app.base.bean

//资产
data class AssetBean(
    val asset: String,
    val cost: String,
    val curPrice: String,
    val holdRatio: String,
    val locked: String,
    val quantity: String,
    val totalPl: String,
    val totalPlRate: String,
    val usdValue: String,
    val available: String
)
