/*
 * Undoes chart socket subscriptions when a Compose effect is disposed: first the given
 * subscription, then the current stock's trade feed.
 */
package com.app.chart

import androidx.compose.runtime.DisposableEffectResult
import com.app.base.bean.StockBaseBean
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import kotlin.jvm.internal.Ref

class ChartSubscribeDispose(private val subscribeType: SubscribeType,private val exchange:String, private val stock: Ref.ObjectRef<StockBaseBean>): DisposableEffectResult {
    override fun dispose() {
        SocketManage.unsubscribe(subscribeType)
        // US options unsubscribe by symbol name, other exchanges by symbol id; the Ref is read at
        // dispose time, so its latest stock is used.
        if (exchange == Exchange.USOption.type){
            SocketManage.unsubscribe(SubscribeType.USOptionTrade(subscribeCode = stock.element as ISubscribeCode, symbols = listOf(stock.element.iSymbolName)))
        }else{
            SocketManage.unsubscribe(SubscribeType.Trade(subscribeCode = stock.element as ISubscribeCode, symbols = listOf(stock.element.iSymbolId)))
        }
    }
}
