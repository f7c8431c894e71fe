/*
 * A background WorkManager job that brings the local stock and spread tables into line with the
 * server, using per-table version strings kept in a version table. doWork starts the stock sync
 * and the spread sync in parallel. Each sync reads its stored version, asks the server what
 * changed since then, writes the rows, and only then saves the server's new version. If a run
 * stops before that last step, the old version stays and the next run fetches the changes again.
 */
package com.app.belsarel.work

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.app.base.R
import com.app.base.bean.SpreadItem
import com.app.base.bean.type.Exchange
import com.app.base.utils.LogUtils
import com.app.base.utils.kt.formatTimestamp
import com.app.belsarel.ChiefDateBase
import com.app.belsarel.entity.Spread
import com.app.belsarel.entity.Version
import com.app.belsarel.entity.toStock
import com.app.net.api.sys.ApiSymbolInfo
import com.app.net.repository.ChiefCustomRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class DateBaseWork(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    private val key = "DateBaseWork";

    /**
     * Each update runs in its own async child, and awaitAll waits for both to finish before the
     * log line and the success result.
     */
    override suspend fun doWork(): Result = coroutineScope {
        LogUtils.log("$key***********执行任务开始*****:" + System.currentTimeMillis().formatTimestamp());

        try {
            // 并发更新股票表和点差表
            awaitAll(
                async { updateStock() },
                async { updateSpread() }
            )
            LogUtils.log("$key***********执行任务成功");
            Result.success(Data.Builder().build())
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.log("$key***********执行任务失败");
            Result.failure(Data.Builder().build())
        }
    }

    /**
     * Builds the notification WorkManager shows when this work runs in the foreground; 1 is the
     * notification id.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        val channelId = "work_channel_id"
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setContentTitle("t")
            .setContentText("c")
            .setSmallIcon(R.mipmap.ic_launcher_logo)
            .build()
        return ForegroundInfo(1, notification)
    }

    /**
     * The three exchanges run one after another, and each has its own version key, so one
     * exchange's version never affects whether another is refreshed.
     */
    private suspend fun updateSpread() {
        updateSpreadExchange(Exchange.HK.type, "SpreadVersionHK");
        updateSpreadExchange(Exchange.US.type, "SpreadVersionUS");
        updateSpreadExchange("US_OPTION", "SpreadVersionUSOption");
    }

    /**
     * 更新点差表
     */
    private suspend fun updateSpreadExchange(
        exchangeString: String,
        versionKey: String
    ): kotlin.Result<String> {

        // 获取本地版本号
        val versionDao = ChiefDateBase.getDatabase().getVersionDao()
        val version = versionDao.getVersion(versionKey)
        val localVersion = version?.version ?: ""

        // 检查服务器版本
        val spreadTableBean = ChiefCustomRepository.getSpreadTable(localVersion, exchangeString)
        // On a failed request this returns before anything is deleted, so the exchange's stored
        // rows and version are left untouched.
        if (spreadTableBean.exceptionOrNull() != null) return kotlin.Result.failure(spreadTableBean.exceptionOrNull()!!)

        val spreadTable = spreadTableBean.getOrThrow()
        if (!spreadTable.hasChange) return kotlin.Result.success("")

        val spreads: List<SpreadItem> = spreadTable.spreadItemList
        // With no change or an empty item list, it returns before the delete, so the existing rows
        // are not wiped and the version is not advanced.
        if (spreads.isEmpty()) return kotlin.Result.success("")

        // 更新点差表数据库
        val spreadDao = ChiefDateBase.getDatabase().getSpreadDao()
        // Spreads are replaced in full for one exchange: all its old rows are deleted, then the
        // full server list is inserted.
        spreadDao.deleteSpreadsByExchange(exchangeString)

        // The code is parsed as an Int, and anything non-numeric becomes 0; for example "700"
        // gives 700 and "A1" gives 0.
        val list = spreads.map { spread ->
            com.app.belsarel.entity.Spread(
                exchange = exchangeString,
                code = spread.code.toIntOrNull() ?: 0,
                from = spread.from,
                to = spread.to,
                value = spread.value
            )
        }
        // The new version is saved only after the insert, so a failure before this point makes the
        // next run download the table again.
        spreadDao.insertSpreads(list)


        // 更新版本号
        versionDao.insertVersion(Version(versionKey, spreadTable.version))
        return kotlin.Result.success("")
    }


    /**
     * 更新股票表
     */
    private suspend fun updateStock(): kotlin.Result<String> {

        // 获取本地版本号
        val versionDao = ChiefDateBase.getDatabase().getVersionDao()
        val stockDao = ChiefDateBase.getDatabase().getStockDao()

        val version = versionDao.getVersion("StockVersion")
        // With no stored row, the server is asked for changes since version "0".
        val localVersion = version?.version ?: "0"

        // 检查服务器版本
        val stockBean = ApiSymbolInfo.call(localVersion)
        if (stockBean.exceptionOrNull() != null) return kotlin.Result.failure(
            stockBean.exceptionOrNull()!!
        )

        // 获取服务器版本
        val data = stockBean.getOrThrow()
        val version1 = data.currentVersion
        // A server version equal to the local one means there are no changes, so neither table nor
        // version is touched.
        if (localVersion == version1) return kotlin.Result.success("") //不需要更新

        val changeSymbols = data.changeSymbols
        // Changed symbols are inserted; the symbols the server lists as removed are turned into
        // entities the same way and deleted below.
        if (!changeSymbols.isNullOrEmpty()) {
            val stockEntity = changeSymbols.map {
                it.toStock()
            }
            stockDao.insertStocks(stockEntity)
        }

        val deleteSymbols = data.deleteSymbols
        if (!deleteSymbols.isNullOrEmpty()) {
            val stockEntity = deleteSymbols.map {
                it.toStock()
            }
            stockDao.delete(stockEntity)
        }
        // The version is stored only after both the inserts and the deletes have run.
        LogUtils.log("$key***********更新完成股票版本号:$version1");

        // 更新版本号
        versionDao.insertVersion(Version("StockVersion", version1))

        return kotlin.Result.success("")
    }

}
