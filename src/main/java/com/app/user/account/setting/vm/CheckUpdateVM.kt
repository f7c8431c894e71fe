/*
 * Drives two screens, an update-history page and an update popup. Each attach method binds a
 * navigation controller, creates the matching state holder and fetches the latest version on a
 * background coroutine. The page variant also loads the first page of records. applyLatestVerBean
 * writes into whichever holder exists and records the version and type that the "later" action
 * saves, so the popup can stay hidden for that same pair. The jump action tries the Play Store
 * first and falls back to opening the download URL in a browser.
 */
package com.app.user.account.setting.vm

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.bean.update.LatestVerBean
import com.app.base.bean.update.UpgradeListBean
import com.app.base.utils.AppActivityManager
import com.app.base.utils.DeviceUtils
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.repository.ChiefFundAccountRepository
import com.app.ui.base.BaseUiState
import com.app.ui.base.PageUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CheckUpdateVM : ViewModel() {

    /**
     * Only created by attachCheckUpdatePage; showUpdateNow mirrors
     * MMKVHelper.isUpgradeReminderHidden each time a valid latest-version result arrives.
     */
    @Stable
    data class CheckUpdateUiState(
        val pageUiState: PageUiState<UpgradeListBean.RecordsBean> = PageUiState(),
        val showUpdateNow: MutableState<Boolean> = mutableStateOf(false),
        ) : BaseUiState()

    @Stable
    data class UpdatePopState(
        val isShowDialog: MutableState<Boolean> = mutableStateOf(false),
        val latestVerBean: MutableState<LatestVerBean> = mutableStateOf(LatestVerBean())
    )

    @Stable
    data class CheckUpdateEvent(
        val backEvent: () -> Unit = {},
        val loadMore: () -> Unit = {},
        val clickLater: () -> Unit = {},
    )

    /**
     * Set at most once: both attach methods return early when it is already set, so on a given
     * instance only the first attach call takes effect.
     */
    private var controller: Nav3Controller? = null

    var checkUpdateUiState = mutableStateOf<CheckUpdateUiState?>(null)
        private set
    var updatePopState = mutableStateOf<UpdatePopState?>(null)
        private set
    /**
     * Sentinel meaning no upgrade type has been recorded yet; onClickLater skips persisting while
     * mUpgradeType still holds it.
     */
    private val defUpdateType = -1
    private var mUpgradeType:Int = defUpdateType;
    private var mUpgradeVersion: String? = null;

    val checkUpdateEvent = CheckUpdateEvent(
        backEvent = ::onBackEvent,
        loadMore = ::onLoadMore,
        clickLater = ::onClickLater,
    )

    private fun onBackEvent() = controller?.navigateBack()
    private fun onLoadMore() = loadMore()
    /**
     * Closes the dialog first, then stores the recorded version and type only if
     * applyLatestVerBean captured a real type and a non-blank version.
     */
    private fun onClickLater() {
        updatePopState.value?.apply {
            isShowDialog.value = false;
            val version = mUpgradeVersion
            if (mUpgradeType == defUpdateType||version.isNullOrBlank()) return
            MMKVHelper.setUpgradeVersion(version)
            MMKVHelper.setUpgradeType(mUpgradeType)
        }
    }

    private fun loadMore() {
        // Null until attachCheckUpdatePage runs, so on the popup this is a no-op.
        val pageUiState = checkUpdatePageUiState ?: return
        if (!pageUiState.hasMore.value) {
            return
        }

        // The request and the state writes below both run on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val result = ChiefFundAccountRepository.getUpgradeList(
                pageIndex = pageUiState.page.intValue,
                pageSize = pageUiState.pageSize
            )
            if (result.isSuccess) {
                result.getOrNull()?.records
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { records ->
                        if (pageUiState.page.intValue == 1) {
                            // The first page replaces any previous list rather than appending to
                            // it.
                            pageUiState.dataList.clear()
                        }

                        pageUiState.dataList.addAll(records)
                        // The page advances only on a non-empty result; an empty or failed result
                        // leaves page and hasMore unchanged, so the next call requests the same
                        // page again.
                        pageUiState.page.intValue += 1

                        // For example, with pageSize 20 a reply of 7 records ends paging, while
                        // exactly 20 keeps hasMore true.
                        if (records.size < pageUiState.pageSize) {
                            pageUiState.hasMore.value = false
                        }
                    }
            }

            result.exceptionOrNull()?.message?.let {

            }
        }
    }

    fun getLatestVersionInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = ChiefFundAccountRepository.getLatestVer(DeviceUtils.getAppVersionName())
            if (result.isSuccess) {
                result.getOrNull()?.apply {
                    applyLatestVerBean(this)
                }
            }
            result.exceptionOrNull()?.message?.let {
            }
        }
    }

    fun applyLatestVerBean(latestVerBean: LatestVerBean) {
        val upgradeType = latestVerBean.upgradeType
        val upgradeVersion = latestVerBean.upgradeVersion
        // An unusable result leaves both state holders and the recorded pair untouched.
        if (upgradeType == null
            || latestVerBean.getShowType() == LatestVerBean.ShowType.UNDEFINED
            || latestVerBean.getShowType() == LatestVerBean.ShowType.NONE
            || upgradeVersion.isNullOrEmpty()
        ) {
            return
        }

        checkUpdateUiState.value?.apply {
            showUpdateNow.value = MMKVHelper.isUpgradeReminderHidden()
        }

        updatePopState.value?.apply {
            this.latestVerBean.value = latestVerBean

            // Dialog visibility and the recorded pair change only when MMKVHelper.isVersionChanged
            // reports true; otherwise isShowDialog keeps its previous value.
            val isVersionChanged = MMKVHelper.isVersionChanged(upgradeVersion)
            if (isVersionChanged) {
                // Hidden only when this exact version and type were already dismissed and the update is not forced
                val showDialog = latestVerBean.getShowType() == LatestVerBean.ShowType.FORCE
                            || upgradeVersion != MMKVHelper.upgradeVersion2
                            || upgradeType != MMKVHelper.upgradeType2
                isShowDialog.value = showDialog
                // This pair is what onClickLater later persists.
                mUpgradeType = upgradeType
                mUpgradeVersion = upgradeVersion
            }
        }
    }

    private var checkUpdatePageUiState: PageUiState<UpgradeListBean.RecordsBean>? = null

    fun attachCheckUpdatePage(nav3Controller: Nav3Controller) {
        if (controller != null) return
        controller = nav3Controller
        checkUpdateUiState.value = CheckUpdateUiState()
        // Kept separately so loadMore can reach the page state without going through the nullable
        // UI state.
        checkUpdatePageUiState = checkUpdateUiState.value!!.pageUiState
        // Both calls launch their own coroutines, so the version check and the first page load may
        // finish in either order.
        getLatestVersionInfo()
        loadMore()
    }

    fun attachUpdatePop(nav3Controller: Nav3Controller){
        if (controller != null) return
        controller = nav3Controller
        updatePopState.value = UpdatePopState()
        getLatestVersionInfo()
        // Seeds an empty stored version with the running app version, which applyLatestVerBean
        // then compares against the server's version.
        if(MMKVHelper.upgradeVersion2.isEmpty()){
            MMKVHelper.setUpgradeVersion(DeviceUtils.getAppVersionName())
        }
    }

    private val googlePlayPackageName = "com.android.vending"

    // 跳转Google play app
    fun openGooglePlay() {
        val appPackageName = AppActivityManager.getApplication().packageName
        // jumpToUpgrade falls back to the browser only when this start throws
        // ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName"))
        intent.setPackage(googlePlayPackageName)
        AppActivityManager.startActivity(intent)
    }

    // 通过浏览器打开网址
    fun openUrl(url: String) {
        try {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            val uri = Uri.parse(url)
            intent.setData(uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // With no package set, any app that handles ACTION_VIEW for this URI can be chosen.
            intent.setPackage(null)
            AppActivityManager.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            e.message?.let {  }
        }
    }

    @Stable
    data class UpdateJumpEvent(
        val jump: (String?) -> Unit = {}
    )

    val jumpEvent = UpdateJumpEvent(jump = ::onJump)

    private fun onJump(url: String?) = jumpToUpgrade(url)

    /**
     * Any exception other than ActivityNotFoundException is swallowed with no fallback, and a null
     * URL means nothing opens when the Play Store is missing.
     */
    fun jumpToUpgrade(downloadUrl: String?) {
        try {
            openGooglePlay()
        } catch (e: ActivityNotFoundException) {
            if (downloadUrl != null) {
                openUrl(downloadUrl)
            }
        } catch (e: Exception) {
            return
        }
    }

}
