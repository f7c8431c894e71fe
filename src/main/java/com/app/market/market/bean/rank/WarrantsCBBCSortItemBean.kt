/*
 * Defines the sortable columns of the HK warrant and CBBC ranking lists. Each enum entry pairs a
 * FeaturedRankSort, which holds that column's sort state, with a title string resource and a
 * column width. Enum constants are single instances, so each FeaturedRankSort is created once and
 * shared by every list that uses the entry, and a sort change made through one reference shows
 * through all of them. ShowTextContent draws a cell for an entry and reads live values from a
 * RealtimeHKBean only for the price and change columns.
 */
package com.app.market.market.bean.rank

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.R
import com.app.base.bean.RealtimeHKBean
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.changeFont
import com.app.ui.theme.priceFont

/**
 * @Description: HK窝轮排序
 */
@Stable
enum class WarrantsCBBCSortItemBean(
    val featuredRankSort: FeaturedRankSort,
    val sortNameResId: Int,
    val itemWidth: Int = 100
) {
    /**
     * Entries that pass no itemWidth use the default of 100. Only Theta and Vega pass 120.
     */
    Price(FeaturedRankSort.Price(), R.string.order_price),                    // 现价
    Change(FeaturedRankSort.Change(), R.string.chart_change),                 // 变化
    ChangePct(FeaturedRankSort.ChangePct(), R.string.chart_change_pct),       // 幅度
    /**
     * VOL is the only entry whose FeaturedRankSort is given an explicit state, already holding
     * DESC, so volume starts out sorted descending. resetSortState in
     * WarrantsCBBCSortItemBeanFactory restores this same value, so the two must be kept in step.
     */
    VOL(FeaturedRankSort.VOL(mutableStateOf(ListSort.DESC)), R.string.trade_transaction_vol),    // 成交量
    Turnover(FeaturedRankSort.Turnover(), R.string.quotation_turnover),       // 成交额
    CallPrice(FeaturedRankSort.CallPrice(), R.string.quotation_call_price),          // 回收价
    DistCallPrice(FeaturedRankSort.DistCallPrice(), R.string.quotation_dist_call_price),      // 距回收价
    Gearing(FeaturedRankSort.Gearing(), R.string.quotation_gearing),          // 杠杆比率
    OutstandingPercent(FeaturedRankSort.OutstandingPercent(), R.string.quotation_outstandingPercent),   // 街货比
    Premium(FeaturedRankSort.Premium(), R.string.quotation_premium_1),          // 溢价
    InOutPrice(FeaturedRankSort.InOutPrice(), R.string.market_in_out_price),      // 价内/价外
    Strike(FeaturedRankSort.Strike(), R.string.quotation_strike),           // 行使价
    EntitlementRatio(FeaturedRankSort.EntitlementRatio(), R.string.quotation_entitlementRatio),  // 换股比率
    /**
     * The entry name RemainderTradeDate maps to FeaturedRankSort.RemainderDealDate, so here the
     * enum name and the sort type name differ.
     */
    RemainderTradeDate(FeaturedRankSort.RemainderDealDate(), R.string.market_remainder_trade_date),   //剩余交易日
    RemainderDate(FeaturedRankSort.RemainderDate(), R.string.market_remainder_date),   //剩余日
    DistCallPricePct(FeaturedRankSort.DistCallPricePct(), R.string.quotation_dist_call_price_pct),  //距回收率
    MaturityDate(FeaturedRankSort.MaturityDate(), R.string.quotation_maturityDate),   // 到期日
    LastDealDate(FeaturedRankSort.LastDealDate(), R.string.quotation_lastDealDate),   //最后交易日
    Theta(FeaturedRankSort.Theta(), R.string.cbbc_sort_theta,120),              //每日时间值损耗
    Vega(FeaturedRankSort.Vega(), R.string.cbbc_sort_vega,120),                //引伸波幅敏感度
    IV(FeaturedRankSort.IV(), R.string.quotation_iv),                   //引伸波幅
    EffGearing(FeaturedRankSort.EffGearing(), R.string.quotation_effGearing),             //有效杠杆
    Delta(FeaturedRankSort.Delta(), R.string.mark_hedging_value);                //对冲值

    /**
     * Only Price, Change and ChangePct read from realtimeHKBean. Each of them is coloured by
     * StockColor.colorForValue applied to the change value riseDropValueStr. Every other entry shows a
     * fixed label that does not depend on the bean.
     */
    @Composable
    fun ShowTextContent(str: String, realtimeHKBean: RealtimeHKBean) {
        when (this) {
            // Price uses priceFont while Change and ChangePct use changeFont. The colour is copied
            // onto the themed style, so the rest of that style is kept.
            Price -> {//现价独立颜色字体
                Text(
                    text = realtimeHKBean.currentPrice,
                    style = priceFont().copy(color = StockColor.colorForValue(realtimeHKBean.riseDropValueStr))
                )
            }
            Change -> {
                Text(
                    text = realtimeHKBean.riseDropValueStr,
                    style = changeFont().copy(color = StockColor.colorForValue(realtimeHKBean.riseDropValueStr))
                )
            }
            // This shows the percentage text riseDrop but takes its colour from riseDropValueStr,
            // so for the same bean it always matches the colour of the Change cell.
            ChangePct -> {
                Text(
                    text = realtimeHKBean.riseDrop,
                    style = changeFont().copy(color = StockColor.colorForValue(realtimeHKBean.riseDropValueStr))
                )
            }
            // From here on each branch shows a hard-coded label, not the text of the entry's
            // sortNameResId, so editing a title resource does not change these cells.
            VOL -> Text("成交量")
            Turnover -> Text("成交额")
            CallPrice -> Text("回收价")
            DistCallPrice -> Text("距回收价")
            Gearing -> Text("杠杆比率")
            OutstandingPercent -> Text("街货比")
            Premium -> Text("溢价")
            InOutPrice -> Text("价内/价外")
            Strike -> Text("行使价")
            EntitlementRatio -> Text("换股比率")
            RemainderTradeDate -> Text("剩余交易日")
            RemainderDate -> Text("剩余日")
            DistCallPricePct -> Text("距回收率")
            MaturityDate -> Text("到期日")
            LastDealDate -> Text("最后交易日")
            Theta -> Text("每日时间值损耗")
            Vega -> Text("引伸波幅敏感度")
            IV -> Text("引伸波幅")
            EffGearing -> Text("有效杠杆")
            Delta -> Text("对冲值")
            else -> Text("--")
        }
    }
}
