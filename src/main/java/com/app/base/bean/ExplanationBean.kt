/*
 * Holds a titled text explanation tied to one symbol.
 */
package com.app.base.bean

data class ExplanationBean(
    val symbol: String,
    val title: String,
    val content: String
)
