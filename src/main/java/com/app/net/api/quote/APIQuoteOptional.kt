/*
 * Keeps the user's watchlist in step across the MMKV cache, the remote quote service and a
 * MutableStateFlow. Fetching first pushes any cached JSON to the flow, then loads the server copy,
 * caches it with its version and pushes it again. Saving wraps the list as the "Default" group
 * beside the other cached groups and sends it with the stored version. The server either returns a
 * newer record, which replaces the local one, or a new version number. Parsing refreshes the
 * shared companion state that the next save sends back.
 */
package com.app.net.api.quote

import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.RetrofitFactory
import com.app.net.toRequestBody
import com.app.net.utils.asFailureResult
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import com.google.gson.annotations.SerializedName

class APIQuoteOptional {

    data class APIQuoteOptionalBean(
        /**
         * 获取自选股列表 .json
         */
        @SerializedName("choose")
        val choose: String? = "",

        /**
         * 比对version 判断是否更新
         */
        @SerializedName("version")
        val version: String? = "",

        /**
         * 服务记录上最新版本，是否存在 choose, 判断返回 choose 的 列表数据
         */
        @SerializedName("exist")
        val exist: Boolean? = false,
    )

    companion object {

        /**
         * Refreshed on every parse; a save replaces only the "Default" entry, so other groups are
         * kept only if a parse already ran in this process.
         */
        var saveMap = hashMapOf<String, Any>()
        var customizedGroupsSave: Any? = null

        /**
         * 判断根据本地mmkv的 json， 返回行情的数据格式数据集合，供行情更新
         */
        suspend fun <L : List<T>, T> fetchOptionStocks(optionalFlow: MutableStateFlow<L>): Result<L?> = try {
            val localJson = MMKVHelper.getOptionalInfo()
            if (localJson.isNotEmpty()) {
                // The cached list reaches the flow before the network call, so it can be shown
                // while the request is pending.
                applyOptionalJson(localJson, optionalFlow)
            }
            val data = RetrofitFactory.getApiQuoteService().getOptional()
            if (data.isSucceed()) {
                val bean = data.data
                if (bean != null) {
                    MMKVHelper.setOptionalInfo(bean.choose ?: "")
                    // A missing or non-numeric version is stored as 0.
                    MMKVHelper.setOptionalVersion(bean.version?.toLongOrNull() ?: 0)
                    Result.success(applyOptionalJson(bean.choose ?: "", optionalFlow))
                } else {
                    Result.failure(Exception(data.message))
                }
            } else {
                Result.failure(Exception(data.message))
            }
        } catch (e: Exception) {
            // Network, parsing and cast errors all become a failed Result instead of being thrown.
            e.asFailureResult()
        }

        /**
         * 保存json到服务
         */
        suspend fun <L : List<OptionalStockBean>, T> saveOptionStocks(optionalList: L,
                                 optionalFlow: MutableStateFlow<List<T>>): Result<Any?> = try {
            val saveOptionalBean = OptionalBean()
            saveMap["Default"] = OptionalDefaultBean(optionalList)
            saveOptionalBean.data = saveMap
            saveOptionalBean.customizedGroups = customizedGroupsSave
            // Sends the last version the server returned, so the server can compare it against its
            // own record.
            val version = MMKVHelper.getOptionalVersion()
            val save = hashMapOf<String, Any>(
                "chose" to Gson().toJson(saveOptionalBean),
                "version" to version,
            )

            val data = RetrofitFactory.getApiQuoteService().saveOrUpdateOptional(save.toRequestBody())
            if (data.isSucceed()) {
                val bean = data.data
                if (bean != null) {
                    // When exist is true, the server's choose replaces both the cache and the
                    // flow, and the stored version is left unchanged.
                    if (bean.exist == true) {
                        MMKVHelper.setOptionalInfo(bean.choose ?: "")
                        Result.success(applyOptionalJson(bean.choose ?: "", optionalFlow))
                    } else {
                        // Otherwise only the version is updated; the cached JSON is not rewritten.
                        val version = bean.version?.toLongOrNull() ?: 0
                        MMKVHelper.setOptionalVersion(version)
                        Result.success(bean)
                    }
                } else {
                    Result.failure(Exception(data.message))
                }
            } else {
                Result.failure(Exception(data.message))
            }
        } catch (e: Exception) {
            e.asFailureResult()
        }

        /**
         * 解析自选json，更新缓存的分组数据，并把默认分组列表推送到 optionalFlow
         */
        fun <L : List<T>, T> applyOptionalJson(info: String, optionalFlow: MutableStateFlow<L>): L? {
            val gson = Gson()
            val beanLocal = gson.fromJson(info, OptionalBean::class.java)
            val defaultLocal: Any? = beanLocal.data["Default"]
            beanLocal.customizedGroups.let {
                customizedGroupsSave = it
            }
            beanLocal.data.let {
                saveMap = it
            }

            // The "Default" value is read untyped, so it is turned back into JSON and parsed again
            // to get a typed OptionalDefaultBean.
            val optionalBean =
                gson.fromJson(gson.toJson(defaultLocal), OptionalDefaultBean::class.java)
            // This cast is unchecked, so a wrong element type only fails later, where the list
            // items are used.
            @Suppress("UNCHECKED_CAST") val fav = optionalBean.fav as L
            optionalFlow.update { fav }
            return fav
        }
    }
}
