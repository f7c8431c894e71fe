/*
 * Ad entry with image, route, link type, execution count and interval.
 */
package com.app.base.bean

data class AdvertiseBean(
    val imgUrl: String,
    val routeUrl: String,
    val linkType: Int,
    val executionCount: Int,
    val intervalTime: Long,
)
