/*
 * Runs as a WorkManager coroutine worker. It asks for a retry only when the list of virtual
 * domains cannot be fetched. Once that list arrives the work succeeds, even if no domain finds a
 * reachable real address; such a domain simply gets no new path.
 */
package com.app.net.work

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.app.base.R
import com.app.base.bean.Dynamic
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.api.UrlConst
import com.app.net.repository.ChiefCustomRepository

/**
 * Fetches the virtual domains and maps each one to the first of its real domains (by priority,
 * then weight) whose check path answers; DynamicDomainInterceptor then rewrites requests to it.
 */
class DynamicDomainWork(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val domains = ChiefCustomRepository.getVirtualDomain(MMKVHelper.baseUrl + UrlConst.ChiefCustomConst.VIRTUAL_DOMAIN)
            .getOrElse { return Result.retry() }
        domains.forEach { domain ->
            val url = domain.realDomains
                .sortedWith(compareBy({ it.priority.toIntOrNull() ?: Int.MAX_VALUE }, { -(it.weight.toIntOrNull() ?: 0) }))
                .map { "${domain.protocol}://${it.real}" }
                .firstOrNull { ChiefCustomRepository.checkPath(it + domain.checkPath).getOrNull()?.isSuccessful == true }
            if (url != null) Dynamic.setPath(domain, url)
        }
        return Result.success()
    }

    /**
     * WorkManager asks for this when the work must run in the foreground. The notification uses id
     * 2 on the channel work_channel_id, which must exist for the notification to show on Android 8
     * and later.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val notification = NotificationCompat.Builder(applicationContext, "work_channel_id")
            .setContentTitle("t")
            .setContentText("c")
            .setSmallIcon(R.mipmap.ic_launcher_logo)
            .build()
        return ForegroundInfo(2, notification)
    }
}
