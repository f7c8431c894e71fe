/*
 * Lists US market venues and maps a name string to one of them, returning null when nothing
 * matches.
 */
package com.app.base.bean.type

enum class PropertiesMarketType {
  NASDAQ,
  NYSE,
  BATS,
  IEX,
  OTC;
  companion object {
    private val showMarketType = arrayListOf(NASDAQ, NYSE, BATS, IEX, OTC)
    /**
     * Matching is exact and case-sensitive, so "nyse" gives null.
     */
    fun obtainShowType(key: String): PropertiesMarketType? {
      for (m in values()) {
        if (m.name == key && showMarketType.contains(m)) {
          return m
        }
      }
      return null
    }
  }
}
