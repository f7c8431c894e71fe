/*
 * Immutable data holder that wraps a single content string.
 */
package com.app.base.bean.type

data class PropertiesBean(val content: String)
