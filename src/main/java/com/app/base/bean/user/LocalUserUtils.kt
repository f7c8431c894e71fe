/*
 * Holds the signed-in user's session as Compose state, seeded once from MMKV storage when the
 * object is first used: the token, the current user, the saved user list, the trade account list,
 * and a quote-level flow per exchange. Methods that change the state write to MMKV as well. They
 * announce changes by posting an empty string on a named Bus channel, so other code can listen for
 * account refresh, register id, level refresh or logout. setAppUserBean drives login: it stores
 * the user, moves it to the front of the saved list, posts refresh events and pushes each quote
 * permission level into its exchange flow.
 */
package com.app.base.bean.user

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.app.base.R
import com.app.base.bean.LevelTipsBean
import com.app.base.bean.type.Exchange
import com.app.base.bus.Bus
import com.app.base.utils.MmkvHelper
import com.app.base.utils.kt.getAppString
import com.app.base.utils.mmkv.MMKVHelper
import com.app.base.utils.mmkv.MMKVManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

object LocalUserUtils {
    const val LOGIN_OUT = "LOGIN_OUT"
    const val ACCOUNT_REFRESH = "account_refresh"
    const val LEVEL_REFRESH = "level_refresh"
    const val VERIFY_PASSWORD = "VERIFY_PASSWORD"

    /**
     * An empty token means logged out, as isLogin tests.
     */
    val token: MutableState<String> = mutableStateOf(MMKVHelper.getAccessToken())

    val appUser: MutableState<AppUserBean?> = mutableStateOf(MMKVHelper.getAppUser())

    /**
     * JvmName gives this function its own JVM name, because the property getter already compiles
     * to getAppUser().
     */
    @JvmName("appUserState")
    fun getAppUser(): MutableState<AppUserBean?> = appUser

    @JvmName("tokenState")
    fun getToken(): MutableState<String> = token

    val appUserList: MutableState<List<AppUserBean>> = mutableStateOf(MMKVHelper.getAppUserList())
    val accountList: MutableState<List<TradeAccountListResponse>> = mutableStateOf(MMKVHelper.getAccountsList())

    const val UPDATE_REGISTERID = "UPDATE_REGISTERID"
    suspend fun updateRegisterId() {
        Bus.getBus<String>(UPDATE_REGISTERID).post("")
    }
    // 账号刷新
    suspend fun accountRefresh() {
        Bus.getBus<String>(ACCOUNT_REFRESH).post("")
    }

    // 各个类型的账户行情权限
    val level: Map<String, MutableStateFlow<UserLevel>> = mapOf(
        Exchange.HK.type to MutableStateFlow(appUser.value?.quotePerm?.find { it.exchange is Exchange.HK }?.level?.toUserLevel() ?: UserLevel.DELAY),
        Exchange.US.type to MutableStateFlow(appUser.value?.quotePerm?.find { it.exchange is Exchange.US }?.level?.toUserLevel() ?: UserLevel.DELAY),
        Exchange.USOption.type to MutableStateFlow(appUser.value?.quotePerm?.find { it.exchange is Exchange.USOption }?.level?.toUserLevel() ?: UserLevel.DELAY),
    )

    suspend fun refreshLevel() {
        Bus.getBus<String>(LEVEL_REFRESH).post("")
    }

    // 其他账户
    fun AppUserBean.save() {
        appUserList.value = synchronized(appUserList) {
            appUserList.value.toMutableList().apply {
                val index = indexOfFirst { it.isSameUser(this@save) }
                if (index != -1) removeAt(index)
                add(0, this@save)
            }
        }
        MMKVHelper.setAppUserList(appUserList.value)
    }

    /**
     * Removes only the first matching entry. The list is written back to storage even when nothing
     * matched.
     */
    fun AppUserBean.remove() {
        appUserList.value = synchronized(appUserList) {
            appUserList.value.toMutableList().apply {
                val index = indexOfFirst { it.isSameUser(this@remove) }
                if (index != -1) removeAt(index)
            }
        }
        MMKVHelper.setAppUserList(appUserList.value)
    }

    @JvmName("saveUser") fun save(user: AppUserBean) = user.save()
    @JvmName("removeUser") fun remove(user: AppUserBean) = user.remove()

    /**
     * An exchange outside the map gets a new DELAY flow on each call. That flow is not stored, so
     * values emitted into it reach no other caller.
     */
    fun getLevel(exchange: Exchange): MutableStateFlow<UserLevel> =
        level[exchange.type] ?: MutableStateFlow(UserLevel.DELAY)

    fun isLogin(): Boolean {
        return token.value.isNotEmpty()
    }

    fun checkLogin(): Boolean {
        return true
    }

    fun login() {
        GlobalScope.launch {
            Bus.getBus<String>("activity_navigate").post("app_user_login")
        }
    }

    /**
     * Does nothing when already logged out. Otherwise it clears the user MMKV store and the token,
     * blanks the current user's per-user token record, and then posts LOGIN_OUT.
     */
    fun loginOut() {
        if (!isLogin()) return
        MmkvHelper.createUserHelper().mmkv.clearAll()
        token.value = ""
        MMKVHelper.setAccessToken("")
        appUser.value?.userId?.let { setUserToken("", 0L, "", it) }
        GlobalScope.launch {
            Bus.getBus<String>(LOGIN_OUT).post("")
        }
    }

    suspend fun setAppUserBean(userBean: AppUserBean) {
        appUser.value = userBean
        MMKVHelper.setAppUser(userBean)
        userBean.save()
        accountRefresh()
        updateRegisterId()
        // map runs here only for its side effects. tryEmit on a MutableStateFlow does not suspend,
        // and an HK entry at Lv2 also posts a downgrade tip.
        userBean.quotePerm.map{
            if (it.exchange == Exchange.HK && it.level.toUserLevel() == UserLevel.Lv2)
                Bus.getBus<LevelTipsBean>("LevelTipsBean").post(LevelTipsBean(
                    getAppString(R.string.ip_change_downgrade), "LevelTips", false))

            level[it.exchange.type]?.tryEmit(it.level.toUserLevel())
         }
    }

    /**
     * Storage is written before token.value, so observers of the state see a token that has
     * already been persisted.
     */
    fun setToken(accessToken: String, accessTokenExpire: Long, refreshToken: String) {
        MMKVHelper.setAccessToken(accessToken)
        MMKVHelper.setRefreshToken(refreshToken)
        MMKVHelper.setAccessTokenExpire(accessTokenExpire)
        token.value = accessToken
    }
    /**
     * Reads from an MMKV instance keyed by userId and falls back to "", 0 and "" when nothing is
     * stored.
     */
    fun getUserToken(userId: String): Triple<String, Long, String> {
        val mmkv = MMKVManager.getMMKVWithID(userId)
        return Triple(MMKVManager.getValueFrom(mmkv, "userAccessToken", "") as String,
            MMKVManager.getValueFrom(mmkv, "userAccessTokenExpire", (0L)) as Long,
            MMKVManager.getValueFrom(mmkv, "userRefreshToken", "") as String)
    }

    /**
     * loginOut calls this with blank values to wipe the stored tokens for a user.
     */
    fun setUserToken(accessToken: String, accessTokenExpire: Long, refreshToken: String, userId: String) {
        val mmkv = MMKVManager.getMMKVWithID(userId)
        MMKVManager.putValueTo(mmkv, "userAccessToken", accessToken)
        MMKVManager.putValueTo(mmkv, "userAccessTokenExpire", accessTokenExpire)
        MMKVManager.putValueTo(mmkv, "userRefreshToken", refreshToken)
    }
}
