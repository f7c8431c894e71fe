/*
 * Suspends while the index view model adds the selected index bean.
 */
package com.app.chart.compose

import com.app.chart.vm.IndexVM
import com.app.ui.base.IndexUIBean

internal suspend fun addSelectedIndex(indexVM: IndexVM, selectBean: IndexUIBean) {
    indexVM.addIndex(selectBean)
}
