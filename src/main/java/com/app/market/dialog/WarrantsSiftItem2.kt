/*
 * Renders a second layout of the warrant filter panel as one lazy-list item, with the same
 * structure as the first: SiftSectionEntry choice sections first, then WarrantsInputRowEntry input
 * rows. The choice sections here are type, publisher, maturity date and in/out price. The input
 * rows cover effective gearing, strike, implied volatility, hedging value, outstanding percent,
 * entitlement ratio and premium. No state lives in the class; each entry reads its bean when
 * composed, and all input rows are handed the one shared siftMap. The publisher section depends on
 * the snapshot-backed showPublisherList, so it shows or hides as that list fills or empties.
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
 * Unlike the first layout, siftMap sits in the middle of the constructor parameters, so callers
 * must pass arguments in this exact order or use named arguments.
 */
class WarrantsSiftItem2(
    private val warrantsType: WarrantsSiftBean.WarrantsType, // 类型
    private val showPublisherList: SnapshotStateList<SiftBean>, // 展示的发行人
    private val publisher: WarrantsSiftBean.Publisher, // 发行人
    private val maturityDate: WarrantsSiftBean.MaturityDate, // 到期日
    private val inOutPrice: WarrantsSiftBean.InOutPrice, // 内/外价
    private val effGearing: WarrantsInputBean.EffGearing, // 有效杠杆
    private val siftMap: SnapshotStateMap<String, List<String>>,
    private val strike: WarrantsInputBean.Strike, // 行使价
    private val impliedVolatility: WarrantsInputBean.ImpliedVolatility, // 隐含波幅
    private val hedgingValue: WarrantsInputBean.HedgingValue, // 对冲值
    private val outstandingPercent: WarrantsInputBean.OutstandingPercent, // 未行使百分比
    private val entitlementRatio: WarrantsInputBean.EntitlementRatio, // 每份相关权证
    private val premium: WarrantsInputBean.Premium // 溢价
) {
    /**
     * The body runs with LazyItemScope as its receiver through item.run, hence the
     * this@WarrantsSiftItem2 label on every field; the entries appear on screen in the order they
     * are called.
     */
    @Composable
    fun renderItem(
        item: LazyItemScope,
    ) = item.run {
        SiftSectionEntry(
            title = this@WarrantsSiftItem2.warrantsType.showString(),
            data = this@WarrantsSiftItem2.warrantsType.getShowList(),
            expanded = false,
            chosedList = this@WarrantsSiftItem2.warrantsType.getChooseList(),
        )
        // When showPublisherList is empty the publisher section is not emitted, so maturity date
        // directly follows type; when it is shown, it is the only section that starts expanded.
        if (this@WarrantsSiftItem2.showPublisherList.isNotEmpty()) {
            SiftSectionEntry(
                title = this@WarrantsSiftItem2.publisher.showString(),
                data = this@WarrantsSiftItem2.publisher.getShowList(),
                expanded = true,
                chosedList = this@WarrantsSiftItem2.publisher.getChooseList(),
            )
        }
        SiftSectionEntry(
            title = this@WarrantsSiftItem2.maturityDate.showString(),
            data = this@WarrantsSiftItem2.maturityDate.getShowList(),
            expanded = false,
            chosedList = this@WarrantsSiftItem2.maturityDate.getChooseList(),
        )
        // The in/out price choice section takes the fourth slot here, where the first layout shows
        // leverage ratio.
        SiftSectionEntry(
            title = this@WarrantsSiftItem2.inOutPrice.showString(),
            data = this@WarrantsSiftItem2.inOutPrice.getShowList(),
            expanded = false,
            chosedList = this@WarrantsSiftItem2.inOutPrice.getChooseList(),
        )
        // Seven input rows follow, each passed the shared siftMap together with its own input
        // bean, starting with effective gearing and ending with premium.
        WarrantsInputRowEntry(this@WarrantsSiftItem2.effGearing, this@WarrantsSiftItem2.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem2.strike, this@WarrantsSiftItem2.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem2.impliedVolatility, this@WarrantsSiftItem2.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem2.hedgingValue, this@WarrantsSiftItem2.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem2.outstandingPercent, this@WarrantsSiftItem2.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem2.entitlementRatio, this@WarrantsSiftItem2.siftMap)
        WarrantsInputRowEntry(this@WarrantsSiftItem2.premium, this@WarrantsSiftItem2.siftMap)
    }
}
