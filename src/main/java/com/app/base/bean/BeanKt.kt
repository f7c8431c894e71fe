/*
 * Wraps a string as a ShowTitle returning that string, which counts as equal to any object whose
 * hash code matches the string's.
 */
@file:JvmName("BeanKt")

package com.app.base.bean

fun String.toShowTitle(): ShowTitle {
    return object : ShowTitle {
        override fun showTitle(): String {
            return this@toShowTitle
        }

        override fun equals(other: Any?): Boolean {
            return (other?.hashCode() ?: 0) == hashCode()
        }

        override fun hashCode(): Int {
            return showTitle().hashCode()
        }
    }
}
