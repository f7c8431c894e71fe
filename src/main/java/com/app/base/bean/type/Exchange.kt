/*
 * Models the four supported markets as singleton objects, each with a type code, an exchange id,
 * an output type, a currency name and a display label. The companion's forExchangeId and forType
 * map raw strings back to an object and fall back to HK when nothing matches, so callers never get
 * null. USOption keeps its own type and label but reports "US" as both outType and showTypeString.
 */
package com.app.base.bean.type

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.interfaces.IShowName

sealed class Exchange(open val type:String,open val exchangeId:String):IShowName {

    companion object {

        /**
         * Matches only the exact exchange id strings; any other value, including an empty one,
         * yields HK.
         */
        fun forExchangeId(exchangeId: String): Exchange {
            return when (exchangeId) {
                HK.exchangeId -> HK
                US.exchangeId -> US
                VA.exchangeId -> VA
                USOption.exchangeId-> USOption
                else -> HK
            }
        }
        /**
         * Accepts aliases: "HKG" maps to HK, and "USEX" or "SGX" map to US; null or unknown input
         * yields HK.
         */
        fun forType(type: String?): Exchange {
            return when (type) {
                HK.type, "HKG" -> HK
                US.type, "USEX", "SGX" -> US
                USOption.type->USOption
                VA.type -> VA
                else -> HK
            }
        }
    }



    data object HK:Exchange("HK","301"){
        override val outType: String
            get() = "HK"

        override fun showCurrencyName(): String {
            return "HKD"
        }

        override fun showTypeString(): String {
            return "HK"
        }

        @Composable
        override fun showString(): String {
            return stringResource(R.string.app_hk)
        }
    }

    data object US:Exchange("US","302"){
        override val outType: String
            get() = "US"
        override fun showCurrencyName(): String {
            return "USD"
        }

        override fun showTypeString(): String {
            return "US"
        }
        @Composable
        override fun showString(): String {
            return stringResource(R.string.app_us)
        }
    }


    data object VA:Exchange("VA","305"){
        override val outType: String
            get() = "VA"
        override fun showCurrencyName(): String {
            return "USD"
        }

        override fun showTypeString(): String {
            return "VA"
        }
        @Composable
        override fun showString(): String {
            return stringResource(R.string.app_va)
        }
    }

    data object USOption:Exchange("USOPTION","306"){
        override val outType: String
            get() = "US"

        override fun showCurrencyName(): String {
            return "USD"
        }

        override fun showTypeString(): String {
            return "US"
        }

        @Composable
        override fun showString(): String {
            return stringResource(R.string.app_us_option)
        }
    }

    abstract val outType:String

    /**
     * Runtime simple class name of the object, for example "USOption"; it is nullable because
     * simpleName is.
     */
    val classType: String?
        get() = this::class.simpleName


    abstract fun showCurrencyName():String

    /**
     * 用来显示类别
     */
    abstract fun showTypeString():String

}
