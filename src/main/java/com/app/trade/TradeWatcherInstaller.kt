/*
 * Uses a content provider's onCreate to plug the trade module's order list into the home screen.
 * onCreate stores a lambda in a shared global slot, and that lambda adds the common orders UI to a
 * lazy list. The data operations hold no storage: queries, types and inserts return null.
 */
package com.app.trade

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.app.base.Nav3Controller
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.TradeAccountListResponse
import com.app.trade.orders.ui.commonOrdersUI
import com.app.ui.viewmodel.LocalViewMode

open class TradeWatcherInstaller:ContentProvider() {


    /**
     * The home list can use this UI only after the provider has been created; returning true
     * reports a successful load.
     */
    override fun onCreate(): Boolean {
        //注册首页订单列表UI
        LocalViewMode.homeOrdersUI = {
                controller, currentAccount, currentExchange, isHide -> showCommonOrders(controller, currentAccount, currentExchange, isHide)
        }
        return true
    }


    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?,
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String?>?,
    ): Int {
        return 1
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?,
    ): Int {
        return 1
    }

    /**
     * The cast drops the nullability of the account state without checking its value, so
     * commonOrdersUI receives it even while it holds null.
     */
    @Suppress("UNCHECKED_CAST")
    fun LazyListScope.showCommonOrders(controller: Nav3Controller, currentAccount:MutableState<TradeAccountListResponse?>, currentExchange:MutableState<Exchange>, isHide: MutableState<Boolean>) {
        commonOrdersUI(controller, currentAccount as MutableState<TradeAccountListResponse>, currentExchange, isHide)
    }
}
