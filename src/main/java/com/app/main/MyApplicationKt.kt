/*
 * Holds startup helpers for MyApplication.onCreate, with each public function forwarding to a
 * private implementation. DynamicDomainWork and DateBaseWork each get a unique two-hourly periodic
 * job that is kept across launches. Each also gets a one-off run that replaces any earlier one and
 * is enqueued again on every REFRESH_DYNAMIC_URL_CHANGE event. DateBaseWork also gets a daily job
 * aligned to 18:31 Hong Kong time, and initLibraries configures AppContextHolder before starting
 * the SDK.
 */
package com.app.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.app.base.bean.Dynamic
import com.app.base.bus.Bus
import com.app.belsarel.work.DateBaseWork
import com.app.net.work.DynamicDomainWork
import region.RegionSettings
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import config.AppContextHolder
import sdk.SdkInitializer

fun setupNotificationChannel(application: MyApplication) = createNotificationChannel2(application)

fun scheduleDynamicWork(manager: WorkManager) = enqueueDynamicWork(manager)

fun dynamicWorkRequest(): OneTimeWorkRequest = buildDynamicWorkRequest()

fun scheduleDateBaseWork(manager: WorkManager) = enqueueDateBaseWork(manager)

fun dateBaseWorkRequest(): OneTimeWorkRequest = buildDateBaseWorkRequest()

fun setupLibraries(application: MyApplication) = initLibraries(application)

// 距离下一个香港时间 18:31 的时长
internal fun getDelayUntil1830(): Duration {
    // Both calendars use the Hong Kong zone, so the target is that zone's wall clock. At 20:00
    // there, the target rolls to tomorrow and the delay is 22h31m; at 09:00 the delay is 9h31m.
    val tz = TimeZone.getTimeZone("Asia/Hong_Kong")
    val now = Calendar.getInstance(tz)
    val next = Calendar.getInstance(tz).apply {
        set(Calendar.HOUR_OF_DAY, 18)
        set(Calendar.MINUTE, 31)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        // Exactly 18:31:00.000 is not before now, so the delay is zero rather than a full day.
        if (this.before(now)) add(Calendar.DAY_OF_MONTH, 1)
    }
    val delayMillis = next.timeInMillis - now.timeInMillis
    return Duration.ofMillis(delayMillis)
}

private fun createNotificationChannel2(application: MyApplication) {
    val channel = NotificationChannel(
        "work_channel_id",
        "Background task notifications",
        NotificationManager.IMPORTANCE_LOW
    ).apply {
        description = "Update some necessary data"
        setShowBadge(false)
    }

    val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.createNotificationChannel(channel)
}

private fun enqueueDynamicWork(workManager: WorkManager) {
    // A two-hour period with a 15-minute flex window lets each run fall in the last 15 minutes of
    // its period.
    val periodicWork = PeriodicWorkRequest.Builder(
        DynamicDomainWork::class.java,
        2, TimeUnit.HOURS,
        15, TimeUnit.MINUTES
    ).addTag("dynamic_periodic_task").build()

    // KEEP leaves an already scheduled job and its timing in place, so app restarts don't reset
    // it.
    workManager.enqueueUniquePeriodicWork(
        "dynamic_periodic_task",
        ExistingPeriodicWorkPolicy.KEEP,
        periodicWork
    )

    // REPLACE cancels any pending run under this name before enqueueing the new one.
    workManager.beginUniqueWork(
        "dynamic_initial_run",
        ExistingWorkPolicy.REPLACE,
        dynamicWorkRequest()
    ).enqueue()


    GlobalScope.launch {
        Bus.getBus("REFRESH_DYNAMIC_URL_CHANGE").register(this) {
            workManager.beginUniqueWork(
                "dynamic_initial_run",
                ExistingWorkPolicy.REPLACE,
                dynamicWorkRequest()
            ).enqueue()
        }
    }
}

private fun buildDynamicWorkRequest(): OneTimeWorkRequest {
    // If the expedited quota is used up, the request runs as ordinary work instead of being
    // rejected.
    return OneTimeWorkRequest.Builder(DynamicDomainWork::class.java)
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .build()
}

private fun enqueueDateBaseWork(workManager: WorkManager) {
    val periodicWork = PeriodicWorkRequest.Builder(
        DateBaseWork::class.java,
        2, TimeUnit.HOURS,
        15, TimeUnit.MINUTES
    ).build()

    workManager.enqueueUniquePeriodicWork(
        "oneDateBaseWork",
        ExistingPeriodicWorkPolicy.KEEP,
        periodicWork
    )

    workManager.beginUniqueWork(
        "dynamicAndDateBase",
        ExistingWorkPolicy.REPLACE,
        dateBaseWorkRequest()
    ).enqueue()


    GlobalScope.launch {
        // This listens for the same event as the dynamic listener, so one URL change restarts both
        // one-off workers.
        Bus.getBus("REFRESH_DYNAMIC_URL_CHANGE").register(this) {
            workManager.beginUniqueWork(
                "dynamicAndDateBase",
                ExistingWorkPolicy.REPLACE,
                dateBaseWorkRequest()
            ).enqueue()
        }
    }

    val fixedWork = PeriodicWorkRequest.Builder(
        DateBaseWork::class.java,
        24, TimeUnit.HOURS
    ).setInitialDelay(getDelayUntil1830())
        .addTag("daily_1830_work").build()

    // REPLACE rebuilds this job on every launch and recomputes the initial delay, so the first run
    // aims at the next 18:31.
    workManager.enqueueUniquePeriodicWork(
        "daily_1830_work",
        ExistingPeriodicWorkPolicy.REPLACE,
        fixedWork
    )
}

private fun buildDateBaseWorkRequest(): OneTimeWorkRequest {
    return OneTimeWorkRequest.Builder(DateBaseWork::class.java)
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .build()
}

private fun initLibraries(application: MyApplication) {
    AppContextHolder.setDebugMode(application, true)
    // 180_000 ms is three minutes.
    AppContextHolder.setTimeoutMillis(application, 180_000)
    AppContextHolder.setRetryCount(application, 10)
    AppContextHolder.setAutoRefresh(application, false) // 是否自动刷新

    if (!Dynamic.isPro()) {
        RegionSettings.setRegion("CN")
    }

    // The AppContextHolder settings and the region are applied before the SDK starts.
    SdkInitializer.init(application)
}
