/*
 * Defines a fixed set of selectable options, each a singleton whose label comes from a string
 * resource, plus a Customization kind created at runtime that carries its own label. formType
 * turns a stored key back into a bean. Fixed options are matched by their class's simple name, and
 * any other key is looked up in the shared customizationMap, with All as the fallback. A custom
 * key resolves only after newCustomization has registered it. Equality and hashing rest on the
 * same two strings, so a bean survives a round trip through its key.
 */
package com.app.market.market.bean

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.interfaces.IShowName

sealed class SiftBean(
    val typeString: String
) : IShowName {
    /**
     * Returns the runtime class's simple name. For each object this equals its typeString (for
     * example "LessDays7"), while every Customization instance reports "Customization" whatever
     * key it was built with.
     */
    val type: String?
        get() {
            return this::class.simpleName
        }

    // Two beans are equal when their type and typeString match
    override fun equals(other: Any?): Boolean {
        if (other !is SiftBean) return false
        // For custom beans type is always "Customization", so two of them are equal exactly when
        // their prefixed typeString matches. showName is not compared, so the same key with
        // different labels still counts as equal.
        return type == other.type && typeString == other.typeString
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, which keeps hashing consistent with
        // equality; for example All hashes the string "AllAll".
        return ("$type$typeString").hashCode()
    }

    /**
     * Every label is read through Compose, so showString can only be called from composable code.
     */
    @Composable
    abstract override fun showString(): String

    object All : SiftBean("All") {
        @Composable
        override fun showString(): String = stringResource(R.string.common_all)
    }

    object Subscribe : SiftBean("Subscribe") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_subscribe)
    }

    object Put : SiftBean("Put") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_put)
    }

    object LessDays7 : SiftBean("LessDays7") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_less_days7)
    }

    object LessDays7Month1 : SiftBean("LessDays7Month1") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_days7_month1)
    }

    object LessMonth3 : SiftBean("LessMonth3") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_less_month3)
    }

    object LessMonth3Month6 : SiftBean("LessMonth3Month6") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_month3_month6)
    }

    object LessMonth6Year1 : SiftBean("LessMonth6Year1") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_month6_year1)
    }

    object LessGreaterYear1 : SiftBean("LessGreaterYear1") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_greater_year1)
    }

    object Normal : SiftBean("Normal") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_normal)
    }

    object Suspension : SiftBean("Suspension") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_suspension)
    }

    object FirstDay : SiftBean("FirstDay") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_first_day)
    }

    object InternalPrice : SiftBean("InternalPrice") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_in_price)
    }

    object ForeignPrice : SiftBean("ForeignPrice") {
        @Composable
        override fun showString(): String = stringResource(R.string.market_out_price)
    }

    object CbbcTheCattle : SiftBean("CbbcTheCattle") {
        @Composable
        override fun showString(): String = stringResource(R.string.cbbc_the_cattle)
    }

    object CbbcTheBear : SiftBean("CbbcTheBear") {
        @Composable
        override fun showString(): String = stringResource(R.string.cbbc_the_bear)
    }

    object LessThan1Times : SiftBean("LessThan1Times") {
        @Composable
        override fun showString(): String = stringResource(R.string.cbbc_gearing_1)
    }

    object From1To5Times : SiftBean("From1To5Times") {
        @Composable
        override fun showString(): String = stringResource(R.string.cbbc_gearing_1_5)
    }

    object From5To10Times : SiftBean("From5To10Times") {
        @Composable
        override fun showString(): String = stringResource(R.string.cbbc_gearing_5_10)
    }

    object MoreThan10Times : SiftBean("MoreThan10Times") {
        @Composable
        override fun showString(): String = stringResource(R.string.cbbc_gearing_10)
    }


    /**
     * The type argument becomes typeString; newCustomization passes the already prefixed key, so
     * typeString looks like "Customization_abc".
     */
    class Customization(type: String, val showName: String) : SiftBean(type) {
        @Composable
        override fun showString(): String {
            return showName
        }
    }


    companion object {
        private const val CUSTOMIZATION_PREFIX = "Customization"
        /**
         * Compose snapshot map keyed by the prefixed typeString and shared by all callers, so
         * composable readers observe entries added later.
         */
        val customizationMap: SnapshotStateMap<String, Customization> = mutableStateMapOf()
        /**
         * The input is compared with each object's class simple name, for example "Put" returns
         * Put; the match is case-sensitive.
         */
        fun formType(type: String): SiftBean {
            return when (type) {
                All.type -> {
                    All
                }

                Subscribe.type -> {
                    Subscribe
                }

                Put.type -> {
                    Put
                }

                LessDays7.type -> {
                    LessDays7
                }

                LessDays7Month1.type -> {
                    LessDays7Month1
                }

                LessMonth3.type -> {
                    LessMonth3
                }

                LessMonth3Month6.type -> {
                    LessMonth3Month6
                }

                LessMonth6Year1.type -> {
                    LessMonth6Year1
                }

                LessGreaterYear1.type -> {
                    LessGreaterYear1
                }

                Normal.type -> {
                    Normal
                }

                Suspension.type -> {
                    Suspension
                }

                FirstDay.type -> {
                    FirstDay
                }

                InternalPrice.type -> {
                    InternalPrice
                }

                ForeignPrice.type -> {
                    ForeignPrice
                }

                CbbcTheCattle.type -> {
                    CbbcTheCattle
                }

                CbbcTheBear.type -> {
                    CbbcTheBear
                }

                LessThan1Times.type -> {
                    LessThan1Times
                }

                From1To5Times.type -> {
                    From1To5Times
                }

                From5To10Times.type -> {
                    From5To10Times
                }

                MoreThan10Times.type -> {
                    MoreThan10Times
                }

                else -> {
                    // Keys that match no fixed option and no registered custom bean return All
                    // instead of failing. A custom key must be passed with its prefix,
                    // "Customization_abc" rather than "abc".
                    customizationMap[type] ?: All
                }
            }
        }

        fun newCustomization(type: String, showName: String): Customization {
            // For example type "abc" becomes "Customization_abc". None of the fixed object names
            // contains an underscore, so a prefixed key never matches a fixed option in formType.
            val newType = "${CUSTOMIZATION_PREFIX}_${type}"
            val customization = Customization(type = newType, showName = showName)
            // Writes take the map's lock. Calling again with the same type replaces the stored
            // entry, and the new instance compares equal to the old one.
            synchronized(customizationMap) {
                customizationMap[newType] = customization
            }
            return customization
        }

    }

}
