/*
 * Order validity choices, with Today as the only one.
 */
package com.app.trade.bean

enum class EffectiveDate {
    Today
}
