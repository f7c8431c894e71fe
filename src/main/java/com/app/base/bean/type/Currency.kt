/*
 * Represents currency codes as a closed set of singleton objects keyed by a code string, plus an
 * Undefined wrapper that carries any code outside that set. forType turns a raw, possibly null
 * code into one of these values, so callers can match on them exhaustively.
 */
package com.app.base.bean.type

sealed class Currency(val type: String) {

    companion object {
        /**
         * Matching is exact and case-sensitive: "usd" becomes Undefined("usd"), and null becomes
         * Undefined with an empty code rather than UNK.
         */
        fun forType(type: String?): Currency {
            return when (type) {
                UNK.type -> UNK
                USD.type -> USD
                HKD.type -> HKD
                CNY.type -> CNY
                JPY.type -> JPY
                CAD.type -> CAD
                AUD.type -> AUD
                CHF.type -> CHF
                EUR.type -> EUR
                GBP.type -> GBP
                NZD.type -> NZD
                SGD.type -> SGD
                OTH.type -> OTH
                CNH.type -> CNH
                ALL.type -> ALL

                else -> Undefined(type ?: "")
            }
        }
    }

    data object UNK : Currency(type = "UNK")
    data object USD : Currency(type = "USD")
    data object HKD : Currency(type = "HKD")
    data object CNY : Currency(type = "CNY")
    data object JPY : Currency(type = "JPY")
    data object CAD : Currency(type = "CAD")
    data object AUD : Currency(type = "AUD")
    data object CHF : Currency(type = "CHF")
    data object EUR : Currency(type = "EUR")
    data object GBP : Currency(type = "GBP")
    data object NZD : Currency(type = "NZD")
    data object SGD : Currency(type = "SGD")
    data object OTH : Currency(type = "OTH")
    data object CNH : Currency(type = "CNH")
    data object ALL : Currency(type = "ALL")

    data class Undefined(val currency: String) : Currency(type = currency)
}
