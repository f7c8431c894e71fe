/*
 * Backs the account page by keeping one UI state object per page region, wiring each region's
 * event callbacks back into private handlers, and exposing them combined as state. The page must
 * call initialize first: it stores the navigation controller, restores saved preferences from
 * MMKVHelper into the states, then starts three independent coroutines that load accounts, banners
 * and total assets. Account data flows from updateAccount to refresh, then to requestAccountInfo,
 * then to applyBalance, which keeps a balance only if it belongs to the account still selected.
 * Visibility toggles write the stored flag first and then mirror it into state, so the UI always
 * shows the persisted value.
 */
package com.app.user.account.account.vm

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.Dynamic
import com.app.base.bean.type.Currency
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange
import com.app.base.bean.user.AccountManager
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.TradeAccountBalanceResponse
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.utils.AppActivityManager
import com.app.base.utils.ChatUrlUtils
import com.app.base.utils.ExternalLinkUtils
import com.app.base.utils.kt.getAppString
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.api.fund.response.BannerBean
import com.app.net.repository.ChiefFundAccountRepository
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.MarketScreen
import com.app.ui.nav.UserScreen
import com.app.ui.toast.ToastUtils
import com.app.ui.utils.web.WebType
import com.app.user.account.account.state.AccountAssetEvent
import com.app.user.account.account.state.AccountAssetState
import com.app.user.account.account.state.AccountAssetUiState
import com.app.user.account.account.state.AccountBannerEvent
import com.app.user.account.account.state.AccountBannerState
import com.app.user.account.account.state.AccountBannerUiState
import com.app.user.account.account.state.AccountEvent
import com.app.user.account.account.state.AccountHeaderEvent
import com.app.user.account.account.state.AccountHeaderState
import com.app.user.account.account.state.AccountHeaderUiState
import com.app.user.account.account.state.AccountMainState
import com.app.user.account.account.state.AccountShortcutsEvent
import com.app.user.account.account.state.AccountShortcutsState
import com.app.user.account.account.state.AccountState
import com.app.user.account.account.state.AccountUiState

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * 账户页（根 VM）对 UI 暴露的统一状态与事件。
 *
 * - 各子组件的 uiState/event（如 [AccountHeaderUiState]、[AccountAssetUiState]）组装进 [state]（[AccountMainState]）。
 * - 子组件的交互事件统一回流到本类处理（跳转、刷新账户等跨组件编排）。
 */
class AccountMainVm : ViewModel() {
    /**
     * Stays null until initialize runs; every navigation handler goes through ?.let, so clicks
     * before that are ignored.
     */
    private var controller: Nav3Controller? = null

    /**
     * The order of the four ids matters: index 0 feeds the header notices, 1 the banner list, 2
     * the banner-area notices and 3 noAccountList, and cancelNotice and cancelBanner close
     * positions 0 and 1.
     */
    private var bannersId = if (Dynamic.isPro()) intArrayOf(10006, 10005, 10004, 10008)
    else intArrayOf(10024, 10027, 10028, 10030)

    /**账户不存在情况 提示文案*/
    val noAccountList = mutableStateListOf<BannerBean>()

    // ==================================================================================
    //  子组件 UiState（每个 UI 区域一份独立状态）
    // ==================================================================================

    /** 顶部状态区：公告列表与公告弹窗。 */
    private val headerState = AccountHeaderUiState()

    /**
     * Header callbacks: the message event is wired to an empty handler, and closing the notice
     * clears the list locally and also tells the server.
     */
    private val headerEvent = AccountHeaderEvent(
        userEvent = { navigateUser() },
        searchEvent = { navigateMarket() },
        customerEvent = { onChatClick() },
        messageEvent = { doNothing() },
        cancelNoticeEvent = { dismissNotice() },
        noticeEvent = { showHeaderNotice(it) })

    /** 资产区：总资产、币种切换、资产隐藏等。 */
    private val assetState = AccountAssetUiState()

    private val assetEvent = AccountAssetEvent(
        depositEvent = { openCashMoney() },
        updateCurrencyEvent = { onCurrencySelected(it) },
        hiddenAssetEvent = { toggleAssetVisibility() }
    )

    /** 快捷功能点击事件：统一分发给根 VM 进行跳转编排。 */
    private val shortcutsEvent = AccountShortcutsEvent(
        purchPowerEvent = { showInProgressToast() },
        phoneOrderEvent = { openPhoneOrder() },
        ipoEvent = { openIpo() },
        piEvent = { showInProgressToast() },
        moreEvent = { navigateHomeScreen() },
        exChangeEvent = { openFundTransfer() },
        withDrawEvent =   { openEddaRecord() },
    )

    /** 公告 / Banner 区。 */
    private val bannerState = AccountBannerUiState()

    /**
     * noticeEvent opens the banner region's own dialog through showBanner, separate from the
     * header dialog opened by showHeaderNotice.
     */
    private val bannerEvent = AccountBannerEvent(
        bannerEvent = { onBannerClick(it) },
        bannerCloseEvent = { onBannerDismissed() },
        noticeEvent = { showBanner(it) }
    )

    /** 账户信息 / 交易账户切换区。 */
    private val accountState = AccountUiState()

    /**
     * Account-region callbacks; changing exchange reloads the whole account list, while changing
     * account only refetches that account's balance.
     */
    private val accountEvent = AccountEvent(
        updateExchangeEvent = { onExchangeSelected(it) },
        updateAccountEvent = { onAccountSelected(it) },
        accountDetailEvent = { navigateHome() },
        hiddenAccountEvent = { toggleAccountVisibility() },
        expandedAccountEvent = { toggleDetailVisibility() },
        openAccountEvent = { onSecurityClick() }
    )

    // ==================================================================================
    //  组装：UiState + Event => Component
    // ==================================================================================

    /**
     * 全部组件状态与事件的组合。
     */
    val state = AccountMainState(
        header = AccountHeaderState(headerState, headerEvent),
        asset = AccountAssetState(assetState, assetEvent),
        shortcuts = AccountShortcutsState(shortcutsEvent),
        banner = AccountBannerState(bannerState, bannerEvent),
        account = AccountState(accountState, accountEvent)
    )

    // ==================================================================================
    //  对外可直接调用的业务方法
    // ==================================================================================

    /** 刷新账户信息。 */
    fun refresh() {
        // Re-requests only the selected account's balance; it does not reload the account list,
        // banners or total assets.
        reloadAccountInfo()
    }

    // ==================================================================================
    //  内部编排逻辑（按子组件拆分）
    // ==================================================================================

    private fun onExchangeSelected(exchange: Exchange) {
        // Saved as its type so initialize can restore it through typeToExchange on the next
        // launch.
        MMKVHelper.lastAccountExchange = exchange.type
        accountState.exchange.value = exchange
        // Blank response so the previous exchange's balance is not shown while the new list loads.
        accountState.accountInfo.value = TradeAccountBalanceResponse()
        // Loads the list for the new exchange; its coroutine drops its result if the exchange
        // changes again before it finishes.
        updateAccount()
    }

    private fun onAccountSelected(account: TradeAccountListResponse) {
        // Updates local state and AccountManager's current account, pairing the account with the
        // exchange now selected.
        accountState.account.value = account
        AccountManager.setCurrentAccount(account, accountState.exchange.value)
        // Cleared before refresh so the old account's figures disappear until the new balance
        // arrives.
        accountState.accountInfo.value = TradeAccountBalanceResponse()
        refresh()
    }

    private fun navigateHome() {
        // Both id and type are passed as nullable values, so with no selected account the detail
        // screen receives nulls.
        controller?.let { HomeScreen.openAccountDetail(it, accountState.account.value?.accountId, accountState.account.value?.accountType) }
    }

    private fun toggleAccountVisibility() {
        // The next value comes from storage, not from state, so state is brought back in line with
        // storage on every click.
        val next = !MMKVHelper.isHideAccountAsset
        MMKVHelper.isHideAccountAsset = next
        accountState.isHiddenAccount.value = next
    }

    private fun toggleDetailVisibility() {
        // Same pattern as the account-asset toggle, for the expanded-details flag.
        val next = !MMKVHelper.isExpandedAccountAsset
        MMKVHelper.isExpandedAccountAsset = next
        accountState.isShowMore.value = next
    }

    private fun onSecurityClick() {
        // A null user or null hasPassword counts as no password and leads to the reset-password
        // screen; with a password, the US exchange gets an in-progress toast and any other
        // exchange opens the middleware page.
        if (LocalUserUtils.appUser.value?.hasPassword == true) {
            if (accountState.exchange.value is Exchange.US) {
                ToastUtils.showErrToast(getAppString(R.string.func_development_inprogress))
            } else {
                ExternalLinkUtils.openMiddlewarePage(AppActivityManager.fragmentActivity)
            }
        } else {
            controller?.let { UserScreen.navigateToResetPwd(it) }
        }
    }

    // ==================================================================================
    //   跳转功能
    // ==================================================================================

    private fun openCashMoney() {
        // The URL and title resource both come from the WebType entry itself.
        val webType = WebType.CashMoney
        controller?.let {
            HomeScreen.openWebView(
                it, webType.url, getAppString(webType.title), webType
            )
        }
    }

    // ==================================================================================
    //  资产区 逻辑
    // ==================================================================================

    private fun onCurrencySelected(currency: Currency) {
        // Stored as its type; initialize restores it with Currency.forType.
        MMKVHelper.checkedCurrency = currency.type
        assetState.currency.value = currency
    }

    private fun toggleAssetVisibility() {
        val next = !MMKVHelper.isHideAsset
        MMKVHelper.isHideAsset = next
        assetState.isHiddenAsset.value = next
    }

    private fun requestAssetInfo() {
        // Only initialize starts this request; on failure assetDetail keeps its previous value.
        viewModelScope.launch {
            ChiefFundAccountRepository.totalAsset()
                .onSuccess { assetState.assetDetail.value = it }
        }
    }

    // ==================================================================================
    //  横幅区 逻辑
    // ==================================================================================

    private fun onBannerClick(item: BannerBean) {
        // linkType "1" opens the link through ExternalLinkUtils, "2" opens it in the in-app web
        // view with an empty title, "3" navigates to it as an app route; others do nothing.
        when (item.linkType) {
            "1" -> try {
                // Any exception thrown while opening the link is caught here, and its stack trace
                // is printed.
                ExternalLinkUtils.openUrl(item.linkUrl, AppActivityManager.fragmentActivity)
            } catch (e: Exception) {
                print(e.printStackTrace())
            }

            "2" -> {
                // The banner's link opens in the in-app web view with an empty title and
                // WebType.Other.
                controller?.let { HomeScreen.openWebView(it, item.linkUrl, "", WebType.Other) }
            }

            "3" -> {
                // The link text is used directly as a navigation route.
                controller?.navigate(item.linkUrl)
            }
        }
    }

    private fun onBannerDismissed() {
        // Closing the banner clears the whole banner list, not just the clicked item.
        cancelBanner()
    }

    fun showBanner(it: BannerBean) {
        // The item is stored before the dialog flag is set, so the dialog has content when it
        // opens.
        bannerState.currentNotice.value = it
        bannerState.showNoticeDialog.value = true
    }

    /**
     * 顶部公告右侧 X：本地清空并请求服务端关闭。
     */
    private fun cancelNotice() {

        // Clearing locally before the request hides the notices at once; the bannerCancel result
        // is ignored, so the list stays empty even if the server call fails.
        headerState.noticeList.clear()
        viewModelScope.launch {
            ChiefFundAccountRepository.bannerCancel(bannersId.first().toString())

        }
    }

    fun cancelBanner() {
        bannerState.bannerList.clear()
        viewModelScope.launch {
            // Position 1 is the banner-list slot, matching the list cleared just above.
            ChiefFundAccountRepository.bannerCancel(bannersId[1].toString())
        }
    }

    /**
     * 拉取各位置的 Banner，并分发到对应的列表。
     */
    private fun loadBanners() {
        viewModelScope.launch {
            // Requests all four positions at once. Each returned item is matched by
            // bannerConfig.id, and a matching position's list is replaced with clear then addAll.
            // A position absent from the response keeps its old content, ids outside bannersId are
            // ignored, and if two items share an id the later one wins.
            ChiefFundAccountRepository.bannerList(bannersId).onSuccess {
                it.forEach { item ->
                    if (bannersId[0] == item.bannerConfig.id) {
                        headerState.noticeList.clear()
                        headerState.noticeList.addAll(item.toBannerBeans())
                    }

                    if (bannersId[1] == item.bannerConfig.id) {
                        bannerState.bannerList.clear()
                        bannerState.bannerList.addAll(item.toBannerBeans())
                    }
                    if (bannersId[2] == item.bannerConfig.id) {
                        bannerState.noticeList.clear()
                        bannerState.noticeList.addAll(item.toBannerBeans())
                    }


                    if (bannersId[3] == item.bannerConfig.id) {
                        // This list is a public field read directly by the UI rather than part of
                        // state.
                        noAccountList.clear()
                        noAccountList.addAll(item.toBannerBeans())
                    }
                }
            }
        }
    }

    // ==================================================================================
    //  头部交互（搜索、消息、Banner 展开）
    // ==================================================================================

    private fun navigateUser() {
        controller?.let { UserScreen.navigateToSettingMain(it) }
    }

    private fun navigateMarket() {
        controller?.let { MarketScreen.openSearch(it) }
    }

    private fun onChatClick() {
        openChat()
    }

    private fun doNothing() {
    }

    private fun dismissNotice() {
        cancelNotice()
    }

    private fun showHeaderNotice(item: BannerBean?) {

        // The item may be null; the dialog is still shown.
        headerState.currentNotice.value = item
        headerState.showNoticeDialog.value = true
    }


    internal fun initialize(navController: Nav3Controller) {
        // The controller must be set before any navigation handler can act.
        controller = navController
        // The exchange is restored before updateAccount runs, because updateAccount reads it from
        // accountState.
        accountState.exchange.value = typeToExchange(MMKVHelper.lastAccountExchange)
        assetState.isHiddenAsset.value = MMKVHelper.isHideAsset
        assetState.currency.value = Currency.forType(MMKVHelper.checkedCurrency)
        accountState.isHiddenAccount.value = MMKVHelper.isHideAccountAsset
        accountState.isShowMore.value = MMKVHelper.isExpandedAccountAsset
        // The three loads run concurrently in viewModelScope; calling initialize again restarts
        // all of them.
        updateAccount()
        loadBanners()
        requestAssetInfo()

    }

    // ==================================================================================
    //  账户联动逻辑（根 VM 职责：跨组件编排）
    // ==================================================================================

    private fun reloadAccountInfo() {

        // Only forwards; it does not reload the account list.
        requestAccountInfo()
    }

    fun requestAccountInfo() {

        viewModelScope.launch {
            // The selected account is read when the coroutine runs; with none selected nothing is
            // requested.
            val account = accountState.account.value ?: return@launch
            // A failed request is ignored, so accountInfo keeps its current value, which may be
            // the blank response.
            ChiefFundAccountRepository.getAccountBalance(
                account.accountId, account.accountType
            ).onSuccess { applyBalance(it) }
        }

    }

    fun applyBalance(data: TradeAccountBalanceResponse) {

        // Stale replies are discarded. For example, if a request for account A is in flight and
        // the user selects B, A's reply carries A's id and type, so it is dropped and B's info
        // stays blank until B's own reply arrives. Both id and type must match.
        if (data.accountId == accountState.account.value?.accountId &&
            data.accountType == accountState.account.value?.accountType
        ) {
            accountState.accountInfo.value = data
        }
    }

    private fun openPhoneOrder() {
        // Phone order opens in the web view with the URL and title from its WebType entry.
        val webType = WebType.PhoneOrder
        controller?.let {
            HomeScreen.openWebView(
                it, webType.url, getAppString(webType.title), webType
            )
        }
    }

    private fun openIpo() {
        // Same pattern as phone order, for the IPO page.
        val webType = WebType.Ipo
        controller?.let {
            HomeScreen.openWebView(
                it, webType.url, getAppString(webType.title), webType
            )
        }
    }

    private fun showInProgressToast() {
        // Shared by the purchasing-power and pi shortcuts.
        ToastUtils.showErrToastFromRes(R.string.func_development_inprogress)
    }

    private fun navigateHomeScreen() {
        // The shortcuts' more event opens the all-functions screen.
        controller?.let { HomeScreen.openAllFunction(it) }
    }

    //资金调拨
    private fun openFundTransfer() {
        // Opened by the shortcuts' exchange event.
        val webType = WebType.Fundtransfer
        controller?.let {
            HomeScreen.openWebView(
                it, webType.url, getAppString(webType.title), webType
            )
        }
    }

    //跳转电子割预授权 eddaUrl
    private fun openEddaRecord() {
        // Opened by the shortcuts' withdraw event.
        val webType = WebType.EDDA
        controller?.let {
            HomeScreen.openWebView(
                it, webType.url, getAppString(webType.title), WebType.WithDrawRecord
            )
        }

    }

    private fun openChat() {
        val webType = WebType.Chat
        // The chat URL is built by ChatUrlUtils on each click instead of coming from the WebType
        // entry; only the title comes from WebType.Chat.
        controller?.let {
            HomeScreen.openWebView(
                it, ChatUrlUtils.buildChatUrl(), getAppString(webType.title), webType
            )
        }
    }


    private fun updateAccount() {

        viewModelScope.launch {
            // The exchange is captured at launch and compared again after the suspending calls.
            val exchange = accountState.exchange.value
            val accountList = AccountManager.getAccountList(exchange)
            // The lambda receives a list of accounts and fetches every balance in parallel. Each
            // result is stored in that account's detail, or null if the call failed, and awaitAll
            // returns them in the original order.
            val account = AccountManager.getCurrentAccount(exchange) {
                it.map { account ->
                    async {
                        account.detail =
                            ChiefFundAccountRepository.getAccountBalance(
                                account.accountId, account.accountType
                            ).getOrNull()
                        account
                    }
                }.awaitAll()
            }
            // Results for an exchange that is no longer selected are dropped.
            if (accountState.exchange.value != exchange) return@launch
            // Set only if the exchange is unchanged; otherwise a slow load for an earlier exchange
            // would overwrite the newer selection.
            accountState.account.value = account
            // The list is replaced as a whole, so accounts from the previous exchange do not
            // remain.
            accountState.accountList.clear()
            accountState.accountList.addAll(accountList)

            // Loads the selected account's balance into accountInfo, which is separate from each
            // list entry's detail filled above.
            refresh()
        }

    }


}
