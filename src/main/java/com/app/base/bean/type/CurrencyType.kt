/*
 * Deprecated sealed set of three currencies whose title and key match; USD is the default.
 */
package com.app.base.bean.type

@Deprecated("")
sealed class CurrencyType(val title:String,val key:String){

    companion object{
        val defCurrency=USD
    }
    data object USD:CurrencyType("USD","USD")
    data object CNY:CurrencyType("CNY","CNY")
    data object HKD:CurrencyType("HKD","HKD")
}
