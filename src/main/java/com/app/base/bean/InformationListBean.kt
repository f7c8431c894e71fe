/*
 * Holds one information list entry: its category, title, highlight, creation time, image list and
 * video field.
 */
package com.app.base.bean

data class InformationListBean(
    val categoryId: String,
    val categoryText: String,
    val createdAt: String,
    val highlight: String,
    val id: String,
    val images: List<String>,
    val title: String,
    val youtube: String
)
