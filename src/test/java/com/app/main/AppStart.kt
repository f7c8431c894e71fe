/*
 * Shared start-up steps and waits for the tests. start installs AppWatcherInstaller's provider
 * once per sandbox, points the app's services at the local server and installs the key-store
 * replacement. idleUntil is the polling loop that the other waits build on. workIds and awaitWork
 * let a test take a snapshot of a unique work's run ids and later wait for a run that finished
 * after it.
 */
package com.app.main

import android.content.Context
import android.os.Looper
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
        // An empty interceptor list is read as the sign that the provider has not run yet, so
        // calling start again does not set it up a second time.
        if (RetrofitFactory.interceptor.isEmpty()) Robolectric.setupContentProvider(AppWatcherInstaller::class.java)
        StandIn.pointApp()
        AndroidKeyStoreStandIn.install()
    }

    /** WorkManager as the app gets it (started on demand with MyApplication's configuration). */
    fun workManager(): WorkManager = WorkManager.getInstance(ApplicationProvider.getApplicationContext<Context>())

    /** Runs the main looper until [done] holds. */
    fun idleUntil(timeoutMs: Long = 20_000, why: () -> String = { "" }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs every task that is due now on the main looper before each check; the 50 ms
            // sleep between checks leaves time for other threads.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // The deadline is checked only after done, so a condition met at the last moment still
            // returns; on timeout the message carries why().
            check(System.currentTimeMillis() < end) { "timed out " + why() }
            Thread.sleep(50)
        }
    }

    /** The ids of the unique work [name]'s runs so far. */
    fun workIds(manager: WorkManager, name: String): List<UUID> = manager.getWorkInfosForUniqueWork(name).get().map { it.id }

    /** The finished run of the unique work [name] (other than the runs [before]). */
    fun awaitWork(manager: WorkManager, name: String, before: List<UUID> = emptyList()): WorkInfo {
        var info: WorkInfo? = null
        idleUntil(why = { manager.getWorkInfosForUniqueWork(name).get().toString() }) {
            // Ids in before are skipped, so taking workIds before an enqueue and passing them here
            // waits only for the new run; a run that is enqueued or running does not count until
            // it finishes.
            info = manager.getWorkInfosForUniqueWork(name).get().firstOrNull { it.id !in before && it.state.isFinished }
            info != null
        }
        return info!!
    }
}
