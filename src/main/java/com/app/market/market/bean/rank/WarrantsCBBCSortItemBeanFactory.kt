/*
 * Holds two fixed column orders built from the shared WarrantsCBBCSortItemBean entries, one for
 * CBBC lists and one for warrant lists, and each list keeps its own order rather than the enum
 * declaration order. Both lists hold the same enum constants, so they share each entry's
 * FeaturedRankSort state, and resetSortState clears that state for both at once. Together the two
 * lists cover every enum entry, so after a reset no entry keeps an old sort.
 */
package com.app.market.market.bean.rank

import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.bean.ListSort

/**
 * @Description: cbbc,warrants筛选
 */
object WarrantsCBBCSortItemBeanFactory {

    /**
     * 正股窝轮，牛熊
     */
    val itemTitleListOfCbbc: List<WarrantsCBBCSortItemBean> = listOf(
            WarrantsCBBCSortItemBean.Price,                       // 现价
            WarrantsCBBCSortItemBean.ChangePct,                   // 幅度
            WarrantsCBBCSortItemBean.Change,                      // 变化
            WarrantsCBBCSortItemBean.VOL,                         // 成交量
            WarrantsCBBCSortItemBean.Turnover,                    // 成交额
            WarrantsCBBCSortItemBean.CallPrice,                   // 回收价
            WarrantsCBBCSortItemBean.DistCallPrice,               // 距回收价
            WarrantsCBBCSortItemBean.Gearing,                     // 杠杆比率
            WarrantsCBBCSortItemBean.OutstandingPercent,          // 街货比
            WarrantsCBBCSortItemBean.Premium,                     // 溢价
            WarrantsCBBCSortItemBean.InOutPrice,                  // 价内/价外
            WarrantsCBBCSortItemBean.MaturityDate,                // 到期日
            WarrantsCBBCSortItemBean.LastDealDate,                // 最后交易日
            WarrantsCBBCSortItemBean.RemainderTradeDate,          //剩余交易日
            WarrantsCBBCSortItemBean.RemainderDate,               //剩余日
            WarrantsCBBCSortItemBean.DistCallPricePct,            //距回收率
            WarrantsCBBCSortItemBean.Strike,                      // 行使价
            WarrantsCBBCSortItemBean.EntitlementRatio             // 换股比率
        )

    /**
     * 正股期权
     */
    val itemTitleListOfWarrants: List<WarrantsCBBCSortItemBean> = listOf(
            WarrantsCBBCSortItemBean.Price,                       // 现价
            WarrantsCBBCSortItemBean.ChangePct,                   // 幅度
            WarrantsCBBCSortItemBean.Change,                      // 变化
            WarrantsCBBCSortItemBean.VOL,                         // 成交量
            WarrantsCBBCSortItemBean.Turnover,                    // 成交额
            WarrantsCBBCSortItemBean.MaturityDate,                // 到期日
            WarrantsCBBCSortItemBean.LastDealDate,                // 最后交易日
            WarrantsCBBCSortItemBean.RemainderTradeDate,          //剩余交易日
            WarrantsCBBCSortItemBean.RemainderDate,               //剩余日
            WarrantsCBBCSortItemBean.Theta,                       //每日时间值损耗
            WarrantsCBBCSortItemBean.Vega,                       //引伸波幅敏感度
            WarrantsCBBCSortItemBean.Strike,                      // 行使价
            WarrantsCBBCSortItemBean.OutstandingPercent,          // 街货比
            WarrantsCBBCSortItemBean.Premium,                     // 溢价
            WarrantsCBBCSortItemBean.InOutPrice,                  // 价内/价外
            WarrantsCBBCSortItemBean.IV,                       //引伸波幅
            WarrantsCBBCSortItemBean.EffGearing,              //有效杠杆
            WarrantsCBBCSortItemBean.EntitlementRatio,            // 换股比率
            WarrantsCBBCSortItemBean.Delta,                       //对冲值
        )

    /**
     * Sets every entry's sort to NONE, then puts VOL back to DESC, the same state VOL is built
     * with. After a reset, volume is again the descending sort; an entry left at DESC by the user,
     * such as Gearing, ends at NONE.
     */
    fun resetSortState() {
        itemTitleListOfCbbc.forEach {
            val featuredRankSortBean = it.featuredRankSort
            // NONE is written before the VOL check so that VOL, which is cleared here too, ends on
            // DESC. Swapping the two steps would leave VOL at NONE.
            featuredRankSortBean.sort.value = ListSort.NONE
            //成交量我们默认按照desc来
            when (featuredRankSortBean) {
                is FeaturedRankSort.VOL -> {
                    featuredRankSortBean.sort.value = ListSort.DESC
                }
                else -> {}
            }
        }
        // Entries found in both lists, such as Price and VOL, are reset a second time here with
        // the same result. This pass is what reaches Theta, Vega, IV, EffGearing and Delta, which
        // appear only in the warrants list.
        itemTitleListOfWarrants.forEach {
            val featuredRankSortBean = it.featuredRankSort
            featuredRankSortBean.sort.value = ListSort.NONE
            when (featuredRankSortBean) {
                is FeaturedRankSort.VOL -> {
                    featuredRankSortBean.sort.value = ListSort.DESC
                }
                else -> {}
            }
        }
    }
}
