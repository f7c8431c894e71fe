/*
 * Runs process-specific startup and supplies WorkManager's configuration. AppActivityManager is
 * set up in every process, but all other setup runs only when the process name matches the main
 * one, so secondary processes skip it. In the main process it tags Crashlytics with the user and
 * creates the notification channel. It then schedules background work, listens for token refresh
 * events, and initializes libraries and PDF support.
 */
package com.app.main

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.AppActivityManager
import com.app.base.utils.PdfUtils
import com.app.base.utils.ProcessUtils
import com.app.net.interceptor.HeaderInterceptor
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyApplication : Application(), Configuration.Provider {

    private val MAIN_PROCESS_NAME = "com.app.chief"
    private val REMOTE_PROCESS_NAME = "com.app.chief:remote"

    override fun onCreate() {
        super.onCreate()
        AppActivityManager.init(this)
        val processName = ProcessUtils.getProcessName()
        when (processName) {
            MAIN_PROCESS_NAME -> {
                // Users without a stored id are reported under a fixed placeholder.
                val userId = LocalUserUtils.appUser.value?.userId ?: "No Login"
                Firebase.crashlytics.setUserId(userId)
                // 创建通知渠道
                setupNotificationChannel(this)

                WorkManager.getInstance(this).apply {
                    scheduleDynamicWork(this)
                    scheduleDateBaseWork(this)
                }

                GlobalScope.launch {
                    // The payload of each REFRESH_TOKEN event is turned into a string and handed
                    // to HeaderInterceptor.
                    Bus.getBus("REFRESH_TOKEN").register(this) {
                        HeaderInterceptor.refreshToken(it.toString())
                    }
                }
                setupLibraries(this@MyApplication)
                PdfUtils.init(this)
            }
        }
    }

    // WorkManager runs work only in the main process (the push SDK runs its own); it starts on
    // demand with this, so the manifest takes its initializer out of androidx.startup
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setDefaultProcessName(MAIN_PROCESS_NAME).build()
}
