package com.app.main

import android.app.Application

object LocalApplication {

    /**
     * Set in AppWatcherInstaller.onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var current: Application

}
