/*
 * Enumerates property tags that carry mutable per-constant state, and offers a name lookup and a
 * sort that both follow the showType list.
 */
package com.app.base.bean.type

enum class PropertiesType {
  MARGIN,
  SHORT,
  SHSZCO,
  SHCO,
  SZCO,
  HK,
  US,
  Lv1,
  Lv2,
  Delay,
  BMP;
  /**
   * Vars on enum constants are shared by every user of that constant in the process.
   */
  var marginRatio = "N"
  var isGlobal: Boolean = false
  /**
   * A null ratio leaves the previous value in place.
   */
  fun setMarginRatioForMargin(ratio: String?) {
    ratio?.let { marginRatio = it }
  }
  companion object {
    val userLevels = arrayListOf(Lv1, Lv2, Delay)
    private val showType = arrayListOf(HK, US, MARGIN, SHORT, SHSZCO, SHCO, SZCO, BMP, Lv1, Lv2, Delay)
    fun obtainShowType(key: String): PropertiesType? {
      for (m in values()) {
        if (m.name == key && showType.contains(m)) {
          return m
        }
      }
      return null
    }
    /**
     * Stable sort by position in showType, so [US, MARGIN, HK] becomes [HK, US, MARGIN].
     */
    fun sortProperties(data: List<PropertiesType>): List<PropertiesType> {
      return data.sortedBy {
        showType.indexOf(it)
      }
    }
  }
}
