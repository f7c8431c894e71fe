/*
 * Reads AppActivityManager's main activity afresh on every access, so the value may be null.
 */
package com.app.base.utils

import androidx.fragment.app.FragmentActivity

object ActivityHolder {
    val mainActivity: FragmentActivity?
        get() = AppActivityManager.mainActivity
}
