/*
 * Holds the single Application set during provider startup; every accessor returns it, and each
 * throws if read before assignment.
 */
package com.app.main

import android.app.Application
import android.content.Context

object LocalApplication {

    lateinit var current: Application

    /**
     * JvmName keeps these getters from clashing with getApplication() and getContext().
     */
    val application: Application
        @JvmName("application") get() = current

    val context: Context
        @JvmName("contextValue") get() = current

    fun context(): Context = current

    fun getContext(): Context = current

    fun getAppContext(): Context = current

    fun getApp(): Application = current

    fun getApplication(): Application = current

}
