/*
 * Banner image, text, link and close option, every field having a non-null default.
 */
package com.app.net.api.fund.response

data class BannerBean(
    val imageUrl: String = "",
    val title: String = "",
    val content: String = "",
    val supportClose: Boolean = false,
    val time: Long = 3000L,
    val linkType: String = "",
    val linkUrl: String = ""
)
