/*
 * Wraps one string payload under the name data.
 */
package com.app.base.bean

data class Extras(
    val data: String
)
