/*
 * Exposes a top-level function value that takes a selected StockBean.
 */
package com.app.watch

import com.app.watch.bean.StockBean

val OnStockSelected: (StockBean) -> Unit = { stock ->
}
