package com.app.base.bean

import z2.c

/**
 * Greeks stay as strings to keep the server's text exactly; parse them before doing any
 * arithmetic.
 */
data class ChainGreeksBean(
    @c("symbol")
    val symbol:String,
    @c("iv")
    val iv:String,
    @c("delta")
    val delta:String,
    @c("gamma")
    val gamma:String,
    @c("vega")
    val vega:String,
    @c("theta")
    val theta:String,
    @c("rho")
    val rho:String,
    @c("leverage")
    val leverage:String,
    @c("effLeverage")
    val effLeverage:String,
)
