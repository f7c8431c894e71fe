/*
 * Renders one lazy-list item of the warrant filter panel: a fixed run of SiftSectionEntry choice
 * sections followed by WarrantsInputRowEntry input rows, each built from a bean passed to the
 * constructor. The class keeps no state of its own; each section reads its title, options and
 * chosen values from its bean on every recomposition. Every input row is handed the same siftMap.
 * Because showPublisherList is a SnapshotStateList, reading it during composition makes the item
 * recompose when that list changes, so the publisher section appears or disappears with it.
 */
package com.app.market.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.app.market.market.bean.SiftBean
import com.app.market.market.bean.WarrantsInputBean
import com.app.market.market.bean.WarrantsSiftBean

/**
 * Groups the beans for this filter layout; showPublisherList is only checked for emptiness here,
 * while the publisher options themselves come from publisher.getShowList().
 */
class WarrantsSiftItem1(
    private val warrantsType: WarrantsSiftBean.WarrantsType, // 类型
    private val showPublisherList: SnapshotStateList<SiftBean>, // 展示的发行人
    private val publisher: WarrantsSiftBean.Publisher, // 发行人
    private val maturityDate: WarrantsSiftBean.MaturityDate, // 到期日
    private val leverageRatio: WarrantsSiftBean.LeverageRatio, // 杠杆比率
    private val strike: WarrantsInputBean.Strike, // 行使价
    private val siftMap: SnapshotStateMap<String, List<String>>,
    private val outstandingPercent: WarrantsInputBean.OutstandingPercent, // 未行使百分比
    private val entitlementRatio: WarrantsInputBean.EntitlementRatio, // 每份相关权证
    private val premium: WarrantsInputBean.Premium, // 溢价
    private val callPrice: WarrantsInputBean.CallPrice, // 征收价
    private val distCallPrice: WarrantsInputBean.DistCallRatio // 距征收价
) {
    /**
     * item.run makes LazyItemScope the receiver of the body, so each constructor field is reached
     * through the this@WarrantsSiftItem1 label; the order of calls below is the order the entries
     * are emitted.
     */
    @Composable
    fun renderItem(
        item: LazyItemScope,
    ) = item.run {
        SiftSectionEntry(
            title = this@WarrantsSiftItem1.warrantsType.showString(),
            data = this@WarrantsSiftItem1.warrantsType.getShowList(),
            expanded = false,
            chosedList = this@WarrantsSiftItem1.warrantsType.getChooseList(),
        )
        // With zero shown publishers this section is skipped entirely and the maturity date
        // section follows the type section directly; it is the only section passed expanded =
        // true.
        if (this@WarrantsSiftItem1.showPublisherList.isNotEmpty()) {
            SiftSectionEntry(
                title = this@WarrantsSiftItem1.publisher.showString(),
                data = this@WarrantsSiftItem1.publisher.getShowList(),
                expanded = true,
                chosedList = this@WarrantsSiftItem1.publisher.getChooseList(),
            )
        }
        SiftSectionEntry(
            title = this@WarrantsSiftItem1.maturityDate.showString(),
            data = this@WarrantsSiftItem1.maturityDate.getShowList(),
            expanded = false,
            chosedList = this@WarrantsSiftItem1.maturityDate.getChooseList(),
        )
        SiftSectionEntry(
            title = this@WarrantsSiftItem1.leverageRatio.showString(),
            data = this@WarrantsSiftItem1.leverageRatio.getShowList(),
            expanded = false,
            chosedList = this@WarrantsSiftItem1.leverageRatio.getChooseList(),
        )
        // The six input rows come after the choice sections, in this order: strike, outstanding
        // percent, entitlement ratio, premium, call price, distance to call price.
        WarrantsInputRowEntry(this@WarrantsSiftItem1.strike, this@WarrantsSiftItem1.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem1.outstandingPercent, this@WarrantsSiftItem1.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem1.entitlementRatio, this@WarrantsSiftItem1.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem1.premium, this@WarrantsSiftItem1.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem1.callPrice, this@WarrantsSiftItem1.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem1.distCallPrice, this@WarrantsSiftItem1.siftMap)
    }
}
