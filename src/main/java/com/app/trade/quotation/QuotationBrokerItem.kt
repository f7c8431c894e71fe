/*
 * Renders the broker list row of a quotation lazy list. It collects the broker group and
 * prePriceFlow from the view model with lifecycle-aware collection and passes both to BrokerUI.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.trade.bean.BrokerGroupBean
import com.app.trade.quotation.vm.QuotationVM
import com.app.trade.trade.ui.BrokerUI
import java.math.BigDecimal

class QuotationBrokerItem(
    private val vm: QuotationVM
) {
    @Composable
    private fun LazyItemScope.renderBroker() {
        val brokerGroup = readBrokerGroup(
            vm.brokerFlow.collectAsStateWithLifecycle()
        )
        // The value of prePriceFlow is what BrokerUI receives as prec.
        val amount = readAmount(vm.prePriceFlow.collectAsStateWithLifecycle())
        BrokerUI(
            broker = brokerGroup,
            prec = amount
        )
    }

    /**
     * Takes the item scope explicitly so the scope-receiver render function can be called from
     * outside the list DSL.
     */
    @Composable
    operator fun invoke(p1: LazyItemScope) {
        p1.renderBroker()

    }

    companion object {
        /**
         * Reading value inside composition subscribes the caller, so each new emission recomposes
         * the row.
         */
        private fun readBrokerGroup(
            state: State<BrokerGroupBean>
        ): BrokerGroupBean = state.value

        private fun readAmount(state: State<BigDecimal>): BigDecimal = state.value
    }
}
