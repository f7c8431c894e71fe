/*
 * Holds a top tip's success flag, title, content and nullable route.
 */
package com.app.base.bean

data class TopTipsBean(
    val isSuccess: Boolean,
    val title: String,
    val content: String,
    val route: String?
) {

    companion object {
        const val BUS_CONST = "TopTipsBean"
    }

}
