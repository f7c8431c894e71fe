/*
 * A ViewModel whose creation subscribes to named bus events on its own viewModelScope; each
 * handler refetches data through a repository or copies an event flag into shared state. The state
 * lives in the companion object, so it is global: every instance and every reader shares one copy,
 * and it outlives any single ViewModel. The subscriptions last only while this ViewModel's scope
 * is active.
 */
package com.app.ui.viewmodel

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.bean.LevelTipsBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.bus.Bus
import com.app.base.utils.DeviceUtils
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.repository.ChiefFundAccountRepository
import com.app.net.repository.SSORepository

class LocalViewMode : ViewModel() {
    companion object {
        /**
         * Starts true. It is reassigned only when a VERIFY_PASSWORD event arrives and the session
         * check succeeds.
         */
        val verifyPassword = mutableStateOf(true)
        val marketVMKey = mutableStateOf("")
        val showLevelTips = mutableStateOf(false)
        val showIpChangeTips = mutableStateOf(false)

        /**
         * Settable rendering slot for LazyListScope items. The default ignores all four arguments
         * and emits nothing until some code assigns a real lambda.
         */
        var homeOrdersUI: LazyListScope.(
            Nav3Controller,
            MutableState<TradeAccountListResponse?>,
            MutableState<Exchange>,
            MutableState<Boolean>
        ) -> Unit =
            { _, _, _, _ -> }
    }

    init {
        // 级别刷新时更新用户信息
        Bus.getBus("level_refresh")
            .register(viewModelScope) {
                // If the fetch fails, getOrNull yields null and the stored user bean is left
                // unchanged.
                SSORepository.getUserInfo().getOrNull()?.let {
                    LocalUserUtils.setAppUserBean(it)
                }
            }
        Bus.getBus("account_refresh")
            .register(viewModelScope) {
                // On success the list is persisted first, then published to accountList, and then
                // refreshAccountList runs. On failure none of these three steps happen.
                ChiefFundAccountRepository.getAccountList().getOrNull()?.let {
                    MMKVHelper.setAccountsList(it)
                    LocalUserUtils.accountList.value = it
                    ChiefFundAccountRepository.refreshAccountList()
                }
            }
        // 重新绑定registrationId
        Bus.getBus("UPDATE_REGISTERID")
            .register(viewModelScope) {
                DeviceUtils.getRegistrationId()
                SSORepository.bindRegisterId()
            }


        Bus.getBus<LevelTipsBean>("LevelTipsBean").register(viewModelScope) {
            // The tip is shown or hidden according to the event's show flag, with no other checks.
            showLevelTips.value = it.show
        }

        Bus.getBus<LevelTipsBean>("BUS_LEVEL_BY_IP").register(viewModelScope) {
            showIpChangeTips.value = it.show
        }

        Bus.getBus("VERIFY_PASSWORD").register(viewModelScope) {
            // A failed session check leaves verifyPassword at its previous value.
            SSORepository.checkSession().getOrNull()?.let {
                verifyPassword.value = it.isApiCallExpired
            }
        }
    }
}
