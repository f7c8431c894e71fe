/*
 * Forwards chart title updates only when something changed. It keeps the last title rect map and
 * the hash codes of eight properties of the entry at the updated index. When either the rects or a
 * hash differs, it calls back with the stored rects and a clone of the entry. The hashes are
 * refreshed on every call, so each call compares against the previous one.
 */
package com.app.chart.compose

import android.graphics.Rect
import chart.data.ChartView
import chart.data.KLineChartView
import chart.data.KLineEntry

class TitleUpdateListener(
    private val kLineChartView: KLineChartView,
    private val onChartTitleUpdate: (
        titleRect: Map<String, Rect>?,
        titleEntity: KLineEntry?,
    ) -> Unit
) : ChartView.OnTitleUpdateListener {
    private var lastTitleRect: Map<String, Rect>? = null

    /**
     * Each field holds the previous call's hash of the property assigned to it below, which is not
     * always the one its name suggests. Null means there was no item or the property was null.
     */
    private var maHashCode: Int? = null
    private var emaHashCode: Int? = null
    private var wmaHashCode: Int? = null
    private var bollHashCode: Int? = null
    private var sarHashCode: Int? = null
    private var volHashCode: Int? = null
    private var rsiHashCode: Int? = null
    private var macdHashCode: Int? = null

    override fun onTitleUpdated(
        listTitleRect: Map<String, Rect>?, index: Int
    ) {
        val rectsEqual = areTitleRectsEqual(this.lastTitleRect, listTitleRect)
        if (!rectsEqual) {
            // The stored map is a copy, but it holds the same Rect objects.
            this.lastTitleRect = listTitleRect?.toMap()
        }
        // Anything that is not a KLineEntry, including null, is treated as no item.
        val item = kLineChartView.getItemAt(index).let { if (it is KLineEntry) it else null }
        val unchanged = maHashCode == item?.maValues?.hashCode() &&
                emaHashCode == item?.bollValues?.hashCode() &&
                wmaHashCode == item?.kdjValues?.hashCode() &&
                bollHashCode == item?.macdValues?.hashCode() &&
                sarHashCode == item?.extraData?.hashCode() &&
                volHashCode == item?.volume?.hashCode() &&
                rsiHashCode == item?.emaValues?.hashCode() &&
                macdHashCode == item?.maxVolume?.hashCode()

        maHashCode = item?.maValues?.hashCode()
        emaHashCode = item?.bollValues?.hashCode()
        wmaHashCode = item?.kdjValues?.hashCode()
        bollHashCode = item?.macdValues?.hashCode()
        sarHashCode = item?.extraData?.hashCode()
        volHashCode = item?.volume?.hashCode()
        rsiHashCode = item?.emaValues?.hashCode()
        macdHashCode = item?.maxVolume?.hashCode()
        if (!unchanged || !rectsEqual) onChartTitleUpdate(
            this.lastTitleRect,
            item?.clone()
        )
    }

    /**
     * Compares by content. Maps are equal when they are the same reference or both null, or when
     * they have the same size and every key maps to an equal Rect. For example, two separate maps
     * each holding "MA" to Rect(0,0,10,10) are equal.
     */
    fun areTitleRectsEqual(
        oldMap: Map<String, Rect>?, newMap: Map<String, Rect>?
    ): Boolean {
        // 情况1：同一对象或两者都是 null → 相等
        if (oldMap === newMap) return true

        // 情况2：一个为 null，另一个不为 null → 不相等
        if (oldMap == null || newMap == null) return false

        // 情况3：都不为 null → 比较内容
        // 先比较大小，大小不同直接返回 false
        if (oldMap.size != newMap.size) return false

        // 两个都是空 Map → 相等
        if (oldMap.isEmpty()) return true

        // 遍历比较每个键值对
        for ((key, oldRect) in oldMap) {
            val newRect = newMap[key]

            // 键不存在，或 Rect 不相等 → 不相等
            if (newRect == null || oldRect != newRect) return false
        }

        return true
    }
}
