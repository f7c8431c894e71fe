package com.app.main

import android.content.Context
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.app.net.RetrofitFactory
import java.util.UUID
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's start-up steps that the tests need, against the backend stand-in. */
object AppStart {
    /** AppWatcherInstaller (a manifest provider) once, then the app pointed at the stand-in. */
    fun start() {
        if (RetrofitFactory.interceptor.isEmpty()) Robolectric.setupContentProvider(AppWatcherInstaller::class.java)
        StandIn.pointApp()
        AndroidKeyStoreStandIn.install()
    }

    /** WorkManager as the app gets it: androidx.startup's provider from the merged manifest initialises it. */
    fun workManager(): WorkManager {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Android names the main process after the package; Robolectric leaves the name out, and
        // WorkManager then takes this for a secondary process and runs nothing
        context.applicationInfo.processName = context.applicationInfo.processName ?: context.packageName
        if (!WorkManager.isInitialized()) Robolectric.setupContentProvider(InitializationProvider::class.java, "com.app.chief.androidx-startup")
        return WorkManager.getInstance(context)
    }

    /** Runs the main looper until [done] holds. */
    fun idleUntil(timeoutMs: Long = 20_000, why: () -> String = { "" }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out " + why() }
            Thread.sleep(50)
        }
    }

    /** The finished run of the unique work [name] (other than run [before]). */
    fun awaitWork(manager: WorkManager, name: String, before: UUID? = null): WorkInfo {
        var info: WorkInfo? = null
        idleUntil(why = { manager.getWorkInfosForUniqueWork(name).get().toString() }) {
            info = manager.getWorkInfosForUniqueWork(name).get().firstOrNull { it.id != before && it.state.isFinished }
            info != null
        }
        return info!!
    }
}
