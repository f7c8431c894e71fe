/*
 * Defines a closed set of market groups, each with a Chinese display name, a type code and an
 * exchange id, plus Customize for arbitrary values. Companion lookups turn a type code or exchange
 * id back into a singleton and fall back to a Customize instance when nothing matches. showTitle
 * always returns the stored name, while the composable showString reads a localized resource only
 * for ALL, US, HK, USOption and Default.
 */
package com.app.base.bean

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.interfaces.IShowName

sealed class GroupType(
    open val name: String,
    open val type: String,
    open val exchangeId: String,
) : ShowTitle, IShowName {
    data object ALL : GroupType("全部", "ALL", "") {
        @Composable
        override fun showString(): String {
            return stringResource(R.string.common_all)
        }

        override fun showTitle(): String {
            return name
        }

        override fun toString(): String {
            return "ALL"
        }
    }

    data object US : GroupType("美股", "US", "302") {
        @Composable
        override fun showString(): String {
            return stringResource(R.string.app_us)
        }

        override fun showTitle(): String {
            return name
        }

        override fun toString(): String {
            return "US"
        }
    }

    data object HK : GroupType("港股", "HK", "301") {
        @Composable
        override fun showString(): String {
            return stringResource(R.string.app_hk)
        }

        override fun showTitle(): String {
            return name
        }

        override fun toString(): String {
            return "HK"
        }
    }

    data object VA : GroupType("数字货币", "VA", "305") {
        override fun showTitle(): String {
            return name
        }

        override fun toString(): String {
            return "VA"
        }
    }

    data object USOption : GroupType("期权", "USOPTION", "306") {
        @Composable
        override fun showString(): String {
            return stringResource(R.string.quotation_prop_option)
        }

        override fun showTitle(): String {
            return name
        }

        /**
         * Returns "USOption" while type is "USOPTION", so passing this toString output to forType
         * yields Customize rather than this object.
         */
        override fun toString(): String {
            return "USOption"
        }
    }

    data object SH : GroupType("沪股", "SH", "304") {
        override fun showTitle(): String {
            return name
        }

        override fun toString(): String {
            return "SH"
        }
    }

    data object SZ : GroupType("深股", "SZ", "303") {
        override fun showTitle(): String {
            return name
        }

        override fun toString(): String {
            return "SZ"
        }
    }

    /**
     * Its type equals the display name rather than a Latin code, and its exchange id is empty, the
     * same as ALL's.
     */
    data object JJ : GroupType("基金", "基金", "") {
        override fun showTitle(): String {
            return name
        }

        override fun toString(): String {
            return "JJ"
        }
    }

    /**
     * The only variant with caller-supplied fields; data class equality compares all three, so two
     * instances with equal values are equal.
     */
    data class Customize(
        override val name: String,
        override val type: String,
        override val exchangeId: String,
    ) : GroupType(name, type, exchangeId) {
        override fun showTitle(): String {
            return name
        }
    }

    /**
     * Shares ALL's name and label, but neither forType nor forExchangeId returns it, and
     * isLogic("Default") is false.
     */
    data object Default : GroupType("全部", "Default", "") {
        @Composable
        override fun showString(): String {
            return stringResource(R.string.common_all)
        }

        override fun showTitle(): String {
            return name
        }

        override fun toString(): String {
            return "Default"
        }
    }

    /**
     * VA, SH, SZ, JJ and Customize do not override this, so they show an empty string.
     */
    @Composable
    override fun showString(): String {
        return ""
    }

    companion object {
        /**
         * A null or unknown code, including "Default", falls to else and gives Customize with all
         * fields empty; for example, forType("USOPTION") returns USOption.
         */
        fun forType(type: String?): GroupType {
            return when (type) {
                ALL.type -> ALL
                HK.type -> HK
                US.type -> US
                VA.type -> VA
                USOption.type -> USOption
                SH.type -> SH
                SZ.type -> SZ
                JJ.type -> JJ
                else -> Customize("", "", "")
            }
        }

        /**
         * Unknown ids are kept; for example, "999" gives Customize("", "", "999").
         */
        fun forExchangeId(exchangeId: String): GroupType {
            return when (exchangeId) {
                // An empty id resolves to ALL because this branch is checked first.
                ALL.exchangeId -> ALL
                HK.exchangeId -> HK
                US.exchangeId -> US
                VA.exchangeId -> VA
                USOption.exchangeId -> USOption
                SH.exchangeId -> SH
                SZ.exchangeId -> SZ
                JJ.exchangeId -> JJ
                else -> Customize("", "", exchangeId)
            }
        }

        /**
         * True for exactly the eight codes that forType maps to a singleton, so a false result
         * means forType returns Customize.
         */
        fun isLogic(type:String):Boolean{
            return when (type) {
                ALL.type -> true
                HK.type -> true
                USOption.type -> true
                US.type -> true
                VA.type -> true
                SH.type -> true
                SZ.type -> true
                JJ.type -> true
                else -> false
            }
        }
    }
}
