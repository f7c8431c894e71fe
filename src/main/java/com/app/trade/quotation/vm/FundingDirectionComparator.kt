package com.app.trade.quotation.vm

import com.app.net.api.quote.FundingDistributionItem

/**
 * 资金方向（多空方向）比较器
 *
 * 实现 [Comparator]<[FundingDistributionItem]>，让资金分布列表可以按照“资金方向优先级”进行排序。
 * 不同 [FundingDistributionItem.tradingDirection] 值被映射到统一的优先级数字：
 *
 * - `"BEAR" -> 1`、`"RBEAR" -> 2`、`"UBEAR" -> 3`
 * - `"UBULL" -> 4`、`"RBULL" -> 5`、`"BULL" -> 6`
 * - 其它任何值 -> 7（视为最低优先级）
 *
 * 数字越小，排序时越靠前。
 *
 * 用法示例：
 * ```kotlin
 * val sorted = fundingList.sortedWith(FundingDirectionComparator())
 * ```
 */
class FundingDirectionComparator : Comparator<FundingDistributionItem> {
    /**
     * Orders by mapped priority only; items sharing a direction, or any two unknown directions,
     * compare as equal, so relative order then depends on the sort's stability.
     */
    override fun compare(o1: FundingDistributionItem, o2: FundingDistributionItem): Int {
        return o1.getEnum().compareTo(o2.getEnum())
    }

    /**
     * 将 [FundingDistributionItem.tradingDirection] 映射为排序优先级数字。
     *
     * 优先级规则（数字越小优先级越高）：
     * - "BEAR" -> 1
     * - "RBEAR" -> 2
     * - "UBEAR" -> 3
     * - "UBULL" -> 4
     * - "RBULL" -> 5
     * - "BULL" -> 6
     * - 其它值 -> 7（最低优先级）
     */
    private fun FundingDistributionItem.getEnum(): Int {
        // Matching is exact and case sensitive; a null or differently cased direction falls
        // through to 7 and sorts last.
        return when (this.tradingDirection) {
            "BEAR" -> 1
            "RBEAR" -> 2
            "UBEAR" -> 3
            "UBULL" -> 4
            "RBULL" -> 5
            "BULL" -> 6
            else -> 7
        }
    }
}
