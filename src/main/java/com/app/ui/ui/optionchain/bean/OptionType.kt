/*
 * Models the chain's option filter as three singletons. Each one carries a string code and a
 * localized label. The label is read through stringResource, so showString can only be called from
 * composition. forType maps a stored code back to its singleton.
 */
package com.app.ui.ui.optionchain.bean

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.base.interfaces.IShowName

sealed class OptionType : IShowName {
    object All : OptionType() {
        override val type = "0"

        @Composable
        override fun showString(): String {
            return stringResource(id = R.string.common_all)
        }

    }

    object CALL : OptionType() {
        override val type = "1"

        @Composable
        override fun showString(): String {
            return stringResource(id = R.string.option_chain_bullish)
        }

    }

    object PUT : OptionType() {
        override val type = "2"

        @Composable
        override fun showString(): String {
            return stringResource(id = R.string.option_chain_bearish)
        }

    }

    /**
     * This is the code that forType matches against. The three values must stay distinct, or
     * forType returns the first match.
     */
    abstract val type: String

    companion object {
        /**
         * Unknown or empty codes fall back to All. For example, forType("3") returns All, so the
         * result is never null.
         */
        fun forType(type: String): OptionType {
            return when (type) {
                All.type -> {
                    All
                }
                CALL.type -> {
                    CALL
                }
                PUT.type -> {
                    PUT
                }
                else -> {
                    All
                }
            }
        }

    }


}
