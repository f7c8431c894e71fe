/*
 * Builds the body of a filter dialog whose set of filters depends on isCbbc. Each filter bean is
 * created from the shared siftMap inside remember. The beans are then gathered into two snapshot
 * lists: intBean for WarrantsSiftBean selections and doubleBean for WarrantsInputBean inputs. A
 * subset of the beans is drawn in a single LazyColumn item through WarrantsSiftItem1 or
 * WarrantsSiftItem2. Both lists, together with clickSure and clickReset, go to SiftBottomBar,
 * which sits under the scrolling area.
 */
package com.app.market.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.app.market.market.bean.SiftBean
import com.app.market.market.bean.WarrantsInputBean
import com.app.market.market.bean.WarrantsSiftBean

/**
 * 窝轮筛选弹窗布局文件
 * */
class WarrantsSiftDialogContent(
    private val isCbbc: Boolean,
    private val showPublisherList: SnapshotStateList<SiftBean>,
    private val siftMap: SnapshotStateMap<String, List<String>>,
    private val clickSure: (HashMap<String, List<String>>) -> Unit,
    private val clickReset: () -> Unit
) {

    @Composable
    fun dialogContent(kitDialogTop: ColumnScope) {
        // Remembered so the same list instance survives recompositions. Its contents are cleared
        // and refilled on every composition by whichever branch below runs.
        val intBean = remember { mutableStateListOf<WarrantsSiftBean>() }
        // Same life cycle as intBean, but it holds the input-type beans that SiftBottomBar
        // receives alongside the selection beans.
        val doubleBean = remember { mutableStateListOf<WarrantsInputBean>() }
        // The column is capped at 80% of the available height. The LazyColumn inside takes
        // weight(1f), so it gets whatever space is left after SiftBottomBar is measured.
        Column(
            modifier = Modifier.fillMaxHeight(.8f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // isCbbc is a constructor value, so one instance always renders the same branch. The
            // CBBC branch adds LeverageRatio, CallPrice and DistCallRatio. The other branch adds
            // InOutPrice instead.
            if (isCbbc) {
                // remember has no key, so this bean is built from siftMap only on first
                // composition and is reused afterwards.
                val warrantsType = remember {
                    WarrantsSiftBean.WarrantsType.new_(
                        isCbbc = true,
                        list = siftMap
                    )
                }
                // Keyed on the list size, so the bean is rebuilt when publishers are added or
                // removed, for example when the size goes from 0 to 12 after loading. Replacing
                // entries while keeping the same size reuses the old bean.
                val publisher =
                    remember(showPublisherList.size) {
                        WarrantsSiftBean.Publisher.new_(
                            showPublisherList,
                            siftMap
                        )
                    }
                // This and the remaining beans in this branch are unkeyed: each is created once
                // per composition slot from siftMap and then kept.
                val maturityDate = remember {
                    WarrantsSiftBean.MaturityDate.new_(siftMap)
                }
                val warrantsState = remember {
                    WarrantsSiftBean.WarrantsState.new_(siftMap)
                }
                val leverageRatio = remember {
                    WarrantsSiftBean.LeverageRatio.new_(siftMap)
                }
                val effGearing = remember {
                    WarrantsInputBean.EffGearing.new_(siftMap)
                }
                val strike = remember {
                    WarrantsInputBean.Strike.new_(siftMap)
                }
                val impliedVolatility = remember {
                    WarrantsInputBean.ImpliedVolatility.new_(siftMap)
                }
                val hedgingValue = remember {
                    WarrantsInputBean.HedgingValue.new_(siftMap)
                }
                val outstandingPercent = remember {
                    WarrantsInputBean.OutstandingPercent.new_(siftMap)
                }
                val entitlementRatio = remember {
                    WarrantsInputBean.EntitlementRatio.new_(siftMap)
                }
                val premium = remember {
                    WarrantsInputBean.Premium.new_(siftMap)
                }
                val callPrice = remember {
                    WarrantsInputBean.CallPrice.new_(siftMap)
                }
                val distCallRatio = remember {
                    WarrantsInputBean.DistCallRatio.new_(siftMap)
                }
                // Refilled on every composition so the list always holds the current remembered
                // instances. This matters after publisher is rebuilt because the publisher list
                // size changed.
                intBean.clear()
                // Five selection beans in this order: type, publisher, maturity date, state,
                // leverage ratio.
                intBean.addAll(
                    listOf(
                        warrantsType,
                        publisher,
                        maturityDate,
                        warrantsState,
                        leverageRatio
                    )
                )
                // Nine input beans in CBBC mode, in the order listed below.
                doubleBean.clear()
                doubleBean.addAll(
                    listOf(
                        effGearing,
                        strike,
                        impliedVolatility,
                        hedgingValue,
                        outstandingPercent,
                        entitlementRatio,
                        premium,
                        callPrice,
                        distCallRatio
                    )
                )
                // Filters are spaced 16dp apart, and weight(1f) keeps the bottom bar visible below
                // the scrolling area.
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    modifier = Modifier.weight(1f)
                ) {
                    // warrantsState, effGearing, impliedVolatility and hedgingValue are not passed
                    // to this call. Those four reach only SiftBottomBar, through intBean and
                    // doubleBean.
                    addCbbcSiftItems(
                        warrantsType,
                        showPublisherList,
                        publisher,
                        maturityDate,
                        leverageRatio,
                        strike,
                        siftMap,
                        outstandingPercent,
                        entitlementRatio,
                        premium,
                        callPrice,
                        distCallRatio
                    )
                }
            } else {
                // Non-CBBC mode uses isCbbc = false for the type bean, so its options can differ
                // from the CBBC branch.
                val warrantsType = remember {
                    WarrantsSiftBean.WarrantsType.new_(isCbbc = false, list = siftMap)
                }
                // Same size-keyed rebuild rule as the publisher bean in the CBBC branch.
                val publisher =
                    remember(showPublisherList.size) {
                        WarrantsSiftBean.Publisher.new_(
                            showPublisherList,
                            siftMap
                        )
                    }
                val maturityDate = remember {
                    WarrantsSiftBean.MaturityDate.new_(siftMap)
                }
                // InOutPrice appears only in this branch.
                val inOutPrice = remember {
                    WarrantsSiftBean.InOutPrice.new_(siftMap)
                }
                val warrantsState = remember {
                    WarrantsSiftBean.WarrantsState.new_(siftMap)
                }
                val effGearing = remember {
                    WarrantsInputBean.EffGearing.new_(siftMap)
                }
                val strike = remember {
                    WarrantsInputBean.Strike.new_(siftMap)
                }
                val impliedVolatility = remember {
                    WarrantsInputBean.ImpliedVolatility.new_(siftMap)
                }
                val hedgingValue = remember {
                    WarrantsInputBean.HedgingValue.new_(siftMap)
                }
                val outstandingPercent = remember {
                    WarrantsInputBean.OutstandingPercent.new_(siftMap)
                }
                val entitlementRatio = remember {
                    WarrantsInputBean.EntitlementRatio.new_(siftMap)
                }
                val premium = remember {
                    WarrantsInputBean.Premium.new_(siftMap)
                }
                // Five selection beans; inOutPrice takes the slot that leverageRatio holds in CBBC
                // mode.
                intBean.clear()
                intBean.addAll(
                    listOf(
                        warrantsType,
                        publisher,
                        maturityDate,
                        inOutPrice,
                        warrantsState
                    )
                )
                // Seven input beans; callPrice and distCallRatio are absent in this mode.
                doubleBean.clear()
                doubleBean.addAll(
                    listOf(
                        effGearing,
                        strike,
                        impliedVolatility,
                        hedgingValue,
                        outstandingPercent,
                        entitlementRatio,
                        premium
                    )
                )
                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    modifier = Modifier.weight(1f)
                ) {
                    // warrantsState is not passed to this call and reaches only SiftBottomBar
                    // through intBean. All other beans of this branch are passed.
                    addWarrantsSiftItems(
                        warrantsType,
                        showPublisherList,
                        publisher,
                        maturityDate,
                        inOutPrice,
                        effGearing,
                        siftMap,
                        strike,
                        impliedVolatility,
                        hedgingValue,
                        outstandingPercent,
                        entitlementRatio,
                        premium
                    )
                }
            }
            // This sits outside the LazyColumn, so the buttons stay fixed while the filters
            // scroll. It receives the lists filled during this same composition.
            SiftBottomBar(intBean, doubleBean, clickSure, clickReset)
        }
    }

    /**
     * Holds LazyListScope extension helpers. Because the companion is private, only this class can
     * call them.
     */
    private companion object {
        /**
         * Adds the CBBC filter form to the lazy list. It receives a subset of the beans plus
         * siftMap.
         */
        private fun LazyListScope.addCbbcSiftItems(
            warrantsType: WarrantsSiftBean.WarrantsType,
            showPublisherList: SnapshotStateList<SiftBean>,
            publisher: WarrantsSiftBean.Publisher,
            maturityDate: WarrantsSiftBean.MaturityDate,
            leverageRatio: WarrantsSiftBean.LeverageRatio,
            strike: WarrantsInputBean.Strike,
            siftMap: SnapshotStateMap<String, List<String>>,
            outstandingPercent: WarrantsInputBean.OutstandingPercent,
            entitlementRatio: WarrantsInputBean.EntitlementRatio,
            premium: WarrantsInputBean.Premium,
            callPrice: WarrantsInputBean.CallPrice,
            distCallRatio: WarrantsInputBean.DistCallRatio
        ) {
            // The whole form is one lazy item, so it is composed and scrolled as a single block
            // rather than row by row.
            item {
                // renderItem gets the LazyItemScope of this item as its receiver argument.
                WarrantsSiftItem1(
                    warrantsType,
                    showPublisherList,
                    publisher,
                    maturityDate,
                    leverageRatio,
                    strike,
                    siftMap,
                    outstandingPercent,
                    entitlementRatio,
                    premium,
                    callPrice,
                    distCallRatio
                ).renderItem(this)
            }
        }

        /**
         * Counterpart of addCbbcSiftItems for non-CBBC mode. It passes inOutPrice and the full set
         * of input beans to WarrantsSiftItem2.
         */
        private fun LazyListScope.addWarrantsSiftItems(
            warrantsType: WarrantsSiftBean.WarrantsType,
            showPublisherList: SnapshotStateList<SiftBean>,
            publisher: WarrantsSiftBean.Publisher,
            maturityDate: WarrantsSiftBean.MaturityDate,
            inOutPrice: WarrantsSiftBean.InOutPrice,
            effGearing: WarrantsInputBean.EffGearing,
            siftMap: SnapshotStateMap<String, List<String>>,
            strike: WarrantsInputBean.Strike,
            impliedVolatility: WarrantsInputBean.ImpliedVolatility,
            hedgingValue: WarrantsInputBean.HedgingValue,
            outstandingPercent: WarrantsInputBean.OutstandingPercent,
            entitlementRatio: WarrantsInputBean.EntitlementRatio,
            premium: WarrantsInputBean.Premium
        ) {
            // Again a single item holding the entire form.
            item {
                // The argument order here differs from WarrantsSiftItem1. siftMap sits between
                // effGearing and strike, so it must match this constructor's parameter order.
                WarrantsSiftItem2(
                    warrantsType,
                    showPublisherList,
                    publisher,
                    maturityDate,
                    inOutPrice,
                    effGearing,
                    siftMap,
                    strike,
                    impliedVolatility,
                    hedgingValue,
                    outstandingPercent,
                    entitlementRatio,
                    premium
                ).renderItem(this)
            }
        }
    }
}
