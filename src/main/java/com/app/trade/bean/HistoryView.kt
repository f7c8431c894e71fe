/*
 * Defines a closed set of history filter choices, each giving its localized label through a
 * composable string-resource lookup.
 */
package com.app.trade.bean

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.app.base.R
import com.app.base.interfaces.IShowName

/**
 * Being sealed with three singleton objects, a when over HistoryView needs no else branch.
 */
sealed class HistoryView: IShowName {
    @Composable
    abstract override fun showString(): String

    object All : HistoryView(){
        @Composable
        override fun showString() = stringResource(id = R.string.common_all)
    }
    object Executed : HistoryView(){
        @Composable
        override fun showString() = stringResource(id = R.string.odrers_executed)
    }
    object Hidden : HistoryView(){
        @Composable
        override fun showString() = stringResource(id = R.string.odrers_hidden)
    }
}
