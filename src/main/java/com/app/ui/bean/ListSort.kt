/*
 * Models a three-state list sort order, where key() gives each state's string, with helpers to
 * cycle the order or flip its direction.
 */
package com.app.ui.bean

sealed class ListSort {

    abstract fun key(): String

    object NONE : ListSort() {

        override fun key(): String = ""
    }

    object ASC : ListSort() {

        override fun key(): String = "asc"
    }

    object DESC : ListSort() {
        override fun key(): String = "desc"
    }
}

/**
 * Cycles NONE → DESC → ASC → NONE, so repeated calls start with descending.
 */
fun ListSort.next(): ListSort {
    return if (this == ListSort.NONE) {
        ListSort.DESC
    } else if (this == ListSort.DESC) {
        ListSort.ASC
    } else {
        ListSort.NONE
    }
}

operator fun ListSort.not(): ListSort {
    return if (this == ListSort.ASC) {
        ListSort.DESC
    } else if (this == ListSort.DESC) {
        ListSort.ASC
    } else {
        ListSort.NONE
    }
}
