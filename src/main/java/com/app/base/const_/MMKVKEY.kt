/*
 * String keys for stored on/off preferences about asset visibility and expansion, currency choice
 * and average buy price; each key's value equals its name.
 */
package com.app.base.const_

object MMKVKEY {
    const val KEY_IS_HIDDEN_ACCOUNT_ASSET = "KEY_IS_HIDDEN_ACCOUNT_ASSET"
    const val KEY_IS_EXPANDED_ACCOUNT_ASSET = "KEY_IS_EXPANDED_ACCOUNT_ASSET"
    const val KEY_IS_HIDDEN_TOTAL_ASSET = "KEY_IS_HIDDEN_TOTAL_ASSET"
    const val KEY_IS_CHECKED_CURRENCY = "KEY_IS_CHECKED_CURRENCY"

    const val KEY_IS_AVG_BUY_PRICE = "KEY_IS_AVG_BUY_PRICE"
}
