// Stand-in for the settings holder of the third-party SDK that MyApplication.setupLibraries
// configures (config.AppContextHolder; not in the tree and served by no registry): keeps the
// settings the app gives, per application.
package config

import android.app.Application

object AppContextHolder {
    var debugMode = false
        private set
    var timeoutMillis = 0
        private set
    var retryCount = 0
        private set
    var autoRefresh = true
        private set

    fun setDebugMode(application: Application, debug: Boolean) {
        debugMode = debug
    }

    fun setTimeoutMillis(application: Application, millis: Int) {
        timeoutMillis = millis
    }

    fun setRetryCount(application: Application, count: Int) {
        retryCount = count
    }

    fun setAutoRefresh(application: Application, refresh: Boolean) {
        autoRefresh = refresh
    }
}
