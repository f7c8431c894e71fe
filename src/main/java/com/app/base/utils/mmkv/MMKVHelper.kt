package com.app.base.utils.mmkv

import com.app.base.bean.Dynamic
import com.app.base.bean.WarrantsPublisherBean
import com.app.base.bean.type.Currency
import com.app.base.bean.user.AppUserBean
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.utils.DeviceUtils

object MMKVHelper {
    var appUser: AppUserBean? by MmkvObject(AppUserBean::class.java)
    var appUserList: List<AppUserBean> by MmkvList(AppUserBean::class.java)
    var accountsList: List<TradeAccountListResponse> by MmkvList(TradeAccountListResponse::class.java)
    var appTheme: Int by MmkvData(0)
    /**
     * Defaults come from Dynamic.PRO, so a fresh install points at those hosts until another URL
     * is stored.
     */
    var baseUrl: String by MmkvData(Dynamic.PRO.base)
    var baseUrlList: List<String> by MmkvList(String::class.java)
    var quoteUrl: String by MmkvData(Dynamic.PRO.quote)
    var dynamicUrlMap: HashMap<String, String> by MmkvMap()

    var fontScale: Float by MmkvData(1.0f)
    var featuredRankTypeHK: String by MmkvData("")
    var featuredRankTypeUS: String by MmkvData("")
    var warrantsScreeningConditionsOfCbbc: String by MmkvData("")
    var warrantsScreeningConditionsOfWarrants: String by MmkvData("")
    var publisherList: String by MmkvData(WarrantsPublisherBean.PUBLISHER_INIT_DATA)
    var lastExchange: String by MmkvData("")
    var lastMarketExchange: String by MmkvData("")

    var isFastPositions: Boolean by MmkvData(false)
    var optionCallType: String by MmkvData("0")

    /**
     * Whether the installed app version differs from [newVersion].
     */
    fun isVersionChanged(newVersion: String = upgradeVersion): Boolean {
        // With the default argument, an empty upgradeVersion (never stored) counts as changed for
        // any non-empty installed version name.
        return DeviceUtils.getAppVersionName() != newVersion
    }

    /**
     * Default is "/" rather than an empty string.
     */
    var fingerInfo: String by MmkvData("/")
    var deviceId: String by MmkvData("")
    var lastAccountExchange: String by MmkvData("")

    /**
     * Extension on a String key, so each key gets its own flag; false until set.
     */
    var String.enabledBiometricAuth: Boolean by UserMmkvData(false)

    var String.notReminderOpenBiometricAuth: Boolean by UserMmkvData(false)

    var optionalInfo: String
        get() = MMKVManager.getValueFrom(MMKVManager.getMMKVWithID(LocalUserUtils.appUser.value?.userId), "optionalInfo", "") as String
        set(info) {
            MMKVManager.putValueTo(MMKVManager.getMMKVWithID(LocalUserUtils.appUser.value?.userId), "optionalInfo", info)
        }

    /**
     * Paired with optionalInfo in the same per-user store; 0L is returned until a version has been
     * saved for that user.
     */
    var optionalVersion: Long
        get() = MMKVManager.getMMKVWithID(LocalUserUtils.appUser.value?.userId).getLong("optionalVersion", 0L)
        set(version) {
            MMKVManager.getMMKVWithID(LocalUserUtils.appUser.value?.userId).putLong("optionalVersion", version)
        }

    var currentAccountHk: TradeAccountListResponse? by MmkvObject(TradeAccountListResponse::class.java)
    var currentAccountUs: TradeAccountListResponse? by MmkvObject(TradeAccountListResponse::class.java)

    var positionHeader: List<String> by MmkvList(String::class.java)

    var isAvgBuyPrice: Boolean by MmkvData(false)
    var isHideAsset: Boolean by MmkvData(false)
    var checkedCurrency: String by MmkvData(Currency.HKD.type)
    var isHideAccountAsset: Boolean by MmkvData(false)
    var isExpandedAccountAsset: Boolean by MmkvData(false)
    var accessToken: String by MmkvData("")
    var refreshToken: String by MmkvData("")
    /**
     * 0L until a token expiry has been saved.
     */
    var accessTokenExpire: Long by MmkvData(0L)

    /**
     * -1 stands for no upgrade type recorded yet.
     */
    var upgradeType: Int by MmkvData(-1)
    var upgradeVersion: String by MmkvData("")

    val currentUserId: String?
        get() = LocalUserUtils.appUser.value?.userId

}
