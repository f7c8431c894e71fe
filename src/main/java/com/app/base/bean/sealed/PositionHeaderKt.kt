/*
 * Converts a stored header key back into its PositionHeader singleton by comparing the string with
 * each header's name.
 */
package com.app.base.bean.sealed

fun String.formatPositionHeader(): PositionHeader {
    // Matching is exact and case-sensitive: "symbolType" gives SymbolType, while "SymbolType" or
    // any unknown text gives NoneType.
    return when (this) {
        PositionHeader.SymbolType.name -> {
            PositionHeader.SymbolType
        }

        PositionHeader.RealPriceType.name -> {
            PositionHeader.RealPriceType
        }

        PositionHeader.PLTodayType.name -> {
            PositionHeader.PLTodayType
        }

        PositionHeader.PLTotalType.name -> {
            PositionHeader.PLTotalType
        }

        PositionHeader.MarketValueType.name -> {
            PositionHeader.MarketValueType
        }

        PositionHeader.PercentType.name -> {
            PositionHeader.PercentType
        }

        PositionHeader.DividendType.name -> {
            PositionHeader.DividendType
        }

        else -> {
            // A new header needs its own branch above, or its key ends up here.
            PositionHeader.NoneType
        }
    }
}
