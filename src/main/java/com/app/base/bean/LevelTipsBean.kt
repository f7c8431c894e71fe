/*
 * Carries a tip's content, type and show flag, plus two constant string keys.
 */
package com.app.base.bean

data class LevelTipsBean(
    val content: String,
    val type: String,
    val show: Boolean
) {
    companion object {
        const val BUS_LEVEL = "LevelTipsBean"
        const val BUS_LEVEL_BY_IP = "BUS_LEVEL_BY_IP"
    }
}
