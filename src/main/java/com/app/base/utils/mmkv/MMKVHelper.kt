/*
 * Keeps app settings, session tokens, accounts and per-user flags as Kotlin properties whose reads
 * and writes go through the MMKV delegates MmkvData, MmkvObject, MmkvList and MmkvMap, or through
 * MMKVManager directly. Most properties use one shared store. optionalInfo and optionalVersion
 * look up the current user's store on every access. The two biometric flags are String extension
 * properties keyed by a user id. A long run of get/set functions exposes the same properties again
 * under other names, with @JvmName keeping their JVM signatures apart. isUpdateAvailable compares
 * the stored upgradeVersion with the installed version name.
 */
package com.app.base.utils.mmkv

import com.app.base.bean.Dynamic
import com.app.base.bean.WarrantsPublisherBean
import com.app.base.bean.type.Currency
import com.app.base.bean.user.AppUserBean
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.utils.DeviceUtils

object MMKVHelper {
    /**
     * The Class argument gives the delegate the concrete type to rebuild, since generic type
     * parameters are erased at runtime; the list delegates below take an element class for the
     * same reason.
     */
    var appUser: AppUserBean? by MmkvObject(AppUserBean::class.java)
    var appUserList: List<AppUserBean> by MmkvList(AppUserBean::class.java)
    var accountsList: List<TradeAccountListResponse> by MmkvList(TradeAccountListResponse::class.java)
    var appTheme: Int by MmkvData(0)
    /**
     * The argument to MmkvData is the property's fallback, here taken from the PRO entry of
     * Dynamic, just as quoteUrl falls back to its quote address.
     */
    var baseUrl: String by MmkvData(Dynamic.PRO.getBase())
    var baseUrlList: List<String> by MmkvList(String::class.java)
    var quoteUrl: String by MmkvData(Dynamic.PRO.getQuote())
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
        return DeviceUtils.getAppVersionName() != newVersion
    }

    var fingerInfo: String by MmkvData("/")
    var deviceId: String by MmkvData("")
    var lastAccountExchange: String by MmkvData("")

    /**
     * The receiver string is the user id handed to UserMmkvData, so one flag name holds a separate
     * value for each id; the wrapper functions below turn a null id into "" before use.
     */
    var String.enabledBiometricAuth: Boolean by UserMmkvData(false)

    var String.notReminderOpenBiometricAuth: Boolean by UserMmkvData(false)

    /**
     * The store is chosen from the live user id at every read, and the result is cast to String,
     * so whatever is stored under "optionalInfo" must be a String or the read throws.
     */
    var optionalInfo: String
        get() = MMKVManager.getValueFrom(MMKVManager.getMMKVWithID(LocalUserUtils.appUser.value?.userId), "optionalInfo", "") as String
        set(info) {
            // The store is resolved again on write, so after a user switch the value lands in the
            // new user's store rather than the one read earlier.
            MMKVManager.putValueTo(MMKVManager.getMMKVWithID(LocalUserUtils.appUser.value?.userId), "optionalInfo", info)
        }

    /**
     * Unlike optionalInfo, this calls the MMKV getLong/putLong API directly and yields 0L when the
     * key is absent.
     */
    var optionalVersion: Long
        get() = MMKVManager.getMMKVWithID(LocalUserUtils.appUser.value?.userId).getLong("optionalVersion", 0L)
        set(version) {
            MMKVManager.getMMKVWithID(LocalUserUtils.appUser.value?.userId).putLong("optionalVersion", version)
        }

    /**
     * The HK and US selections are stored separately and may each be null independently.
     */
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
    var accessTokenExpire: Long by MmkvData(0L)

    var upgradeType: Int by MmkvData(-1)
    var upgradeVersion: String by MmkvData("")

    /**
     * Read from LocalUserUtils on each access, not from the stored appUser property above, so the
     * two can differ.
     */
    val currentUserId: String?
        get() = LocalUserUtils.appUser.value?.userId

    /**
     * These "2" accessors return the same stored values under other names.
     */
    val getIsFastPositions2 get() = isFastPositions
    /**
     * Renamed because this getter and the function getAccessToken2 below would both compile to
     * getAccessToken2 on the JVM; that function is renamed too.
     */
    val accessToken2 @JvmName("accessToken2Value") get() = accessToken
    val appTheme2 get() = appTheme
    val baseUrl2 get() = baseUrl
    val featuredRankTypeHK2 get() = featuredRankTypeHK
    val featuredRankTypeUS2 get() = featuredRankTypeUS
    val fingerInfo2 get() = fingerInfo
    val optionCallType2 get() = optionCallType
    val quoteUrl2 get() = quoteUrl
    val upgradeType2 get() = upgradeType
    val upgradeVersion2 get() = upgradeVersion
    @JvmName("readAccessToken2") fun getAccessToken2() = accessToken
    fun getDynamicUrlMap2() = dynamicUrlMap
    fun getFontScale2() = fontScale
    fun getLastAccountExchange2() = lastAccountExchange
    fun getLastExchange2() = lastExchange
    fun getPublisherList2() = publisherList
    fun getWarrantsScreeningConditionsOfCbbc2() = warrantsScreeningConditionsOfCbbc
    fun getWarrantsScreeningConditionsOfWarrants2() = warrantsScreeningConditionsOfWarrants
    @JvmName("getAccessTokenOf") fun getAccessToken() = accessToken
    @JvmName("getAccessTokenExpireOf") fun getAccessTokenExpire() = accessTokenExpire
    @JvmName("getAccountsListOf") fun getAccountsList() = accountsList
    @JvmName("getAppUserOf") fun getAppUser() = appUser
    @JvmName("getAppUserListOf") fun getAppUserList() = appUserList
    @JvmName("getBaseUrlOf") fun getBaseUrl() = baseUrl
    @JvmName("getCurrentAccountHkOf") fun getCurrentAccountHk() = currentAccountHk
    @JvmName("getCurrentAccountUsOf") fun getCurrentAccountUs() = currentAccountUs
    @JvmName("getDynamicUrlMapOf") fun getDynamicUrlMap() = dynamicUrlMap
    @JvmName("getFeaturedRankTypeHKOf") fun getFeaturedRankTypeHK() = featuredRankTypeHK
    @JvmName("getFeaturedRankTypeUSOf") fun getFeaturedRankTypeUS() = featuredRankTypeUS
    @JvmName("getOptionalInfoOf") fun getOptionalInfo() = optionalInfo
    @JvmName("getOptionalVersionOf") fun getOptionalVersion() = optionalVersion
    @JvmName("getPositionHeaderOf") fun getPositionHeader() = positionHeader
    @JvmName("getQuoteUrlOf") fun getQuoteUrl() = quoteUrl
    @JvmName("getRefreshTokenOf") fun getRefreshToken() = refreshToken
    @JvmName("setAccessTokenOf") fun setAccessToken(value: String) { accessToken = value }
    @JvmName("setAccessTokenExpireOf") fun setAccessTokenExpire(value: Long) { accessTokenExpire = value }
    @JvmName("setAccountsListOf") fun setAccountsList(value: List<TradeAccountListResponse>) { accountsList = value }
    @JvmName("setAppUserOf") fun setAppUser(value: AppUserBean?) { appUser = value }
    @JvmName("setAppUserListOf") fun setAppUserList(value: List<AppUserBean>) { appUserList = value }
    @JvmName("setBaseUrlOf") fun setBaseUrl(value: String) { baseUrl = value }
    @JvmName("setBaseUrlListOf") fun setBaseUrlList(value: List<String>) { baseUrlList = value }
    @JvmName("setCurrentAccountHkOf") fun setCurrentAccountHk(value: TradeAccountListResponse?) { currentAccountHk = value }
    @JvmName("setCurrentAccountUsOf") fun setCurrentAccountUs(value: TradeAccountListResponse?) { currentAccountUs = value }
    @JvmName("setDynamicUrlMapOf") fun setDynamicUrlMap(value: HashMap<String, String>) { dynamicUrlMap = value }
    @JvmName("setFeaturedRankTypeHKOf") fun setFeaturedRankTypeHK(value: String) { featuredRankTypeHK = value }
    @JvmName("setFeaturedRankTypeUSOf") fun setFeaturedRankTypeUS(value: String) { featuredRankTypeUS = value }
    @JvmName("setFingerInfoOf") fun setFingerInfo(value: String) { fingerInfo = value }
    @JvmName("setFontScaleOf") fun setFontScale(value: Float) { fontScale = value }
    @JvmName("setLastExchangeOf") fun setLastExchange(value: String) { lastExchange = value }
    @JvmName("setLastMarketExchangeOf") fun setLastMarketExchange(value: String) { lastMarketExchange = value }
    @JvmName("setOptionCallTypeOf") fun setOptionCallType(value: String) { optionCallType = value }
    @JvmName("setOptionalInfoOf") fun setOptionalInfo(value: String) { optionalInfo = value }
    @JvmName("setOptionalVersionOf") fun setOptionalVersion(value: Long) { optionalVersion = value }
    @JvmName("setPositionHeaderOf") fun setPositionHeader(value: List<String>) { positionHeader = value }
    @JvmName("setPublisherListOf") fun setPublisherList(value: String) { publisherList = value }
    @JvmName("setQuoteUrlOf") fun setQuoteUrl(value: String) { quoteUrl = value }
    @JvmName("setRefreshTokenOf") fun setRefreshToken(value: String) { refreshToken = value }
    @JvmName("setUpgradeTypeOf") fun setUpgradeType(value: Int) { upgradeType = value }
    @JvmName("setUpgradeVersionOf") fun setUpgradeVersion(value: String) { upgradeVersion = value }
    @JvmName("setWarrantsScreeningConditionsOfCbbcOf") fun setWarrantsScreeningConditionsOfCbbc(value: String) { warrantsScreeningConditionsOfCbbc = value }
    @JvmName("setWarrantsScreeningConditionsOfWarrantsOf") fun setWarrantsScreeningConditionsOfWarrants(value: String) { warrantsScreeningConditionsOfWarrants = value }
    @JvmName("setAvgBuyPriceOf") fun setAvgBuyPrice(value: Boolean) { isAvgBuyPrice = value }
    @JvmName("setFastPositionsOf") fun setFastPositions(value: Boolean) { isFastPositions = value }
    fun saveAppTheme(type: Int) { appTheme = type }
    @JvmName("getCurrentUserIdOf") fun getCurrentUserId() = currentUserId
    /**
     * orEmpty maps a null id to "", so every null id reads and writes the same flag entry as the
     * empty-string id.
     */
    fun getEnabledBiometricAuth2(userId: String?) = userId.orEmpty().enabledBiometricAuth
    fun getNotReminderOpenBiometricAuth2(userId: String?) = userId.orEmpty().notReminderOpenBiometricAuth
    /**
     * Assigning through the extension property with the id as receiver writes that id's flag only.
     */
    @JvmName("setEnabledBiometricAuthOf") fun setEnabledBiometricAuth(userId: String?, value: Boolean) { userId.orEmpty().enabledBiometricAuth = value }
    @JvmName("setNotReminderOpenBiometricAuthOf") fun setNotReminderOpenBiometricAuth(userId: String?, value: Boolean) { userId.orEmpty().notReminderOpenBiometricAuth = value }

    /**
     * A newer version was seen (and put off) when the stored upgrade version differs from the installed one.
     */
    fun isUpdateAvailable() = upgradeVersion.isNotEmpty() && isVersionChanged()
    /**
     * Both aliases return exactly isUpdateAvailable, so they are always true or false together.
     * With stored "" the isNotEmpty check gives false before any version comparison; with stored
     * "3.1.0" and installed "3.0.0" both give true.
     */
    fun hasNewVersion() = isUpdateAvailable()
    fun isUpgradeReminderHidden() = isUpdateAvailable()
}
