/*
 * Maps each web page the app opens to one of two fixed addresses, a production one and a test one.
 * Private const pairs hold the literal strings, and each public property has a getter that picks
 * between its pair with Dynamic.isPro(). Nothing is cached, so the choice is made again on every
 * read and follows whatever Dynamic.isPro() returns at that moment. Several properties share a
 * string through aliased constants, so editing one constant can change more than one page.
 */
package com.app.ui.utils.web

import com.app.base.bean.Dynamic

/**
 * A single Kotlin object; every public member is a property without arguments, so callers get back
 * a complete address string and no joining happens here.
 */
object H5Url {
    private const val URL_BASEURL_PROD = "https://www.prod.example/"
    private const val URL_BASEURL_UAT =
        "http://203.0.113.8:8923/"

    /**
     * Both branches end with a slash, so a relative path appended by a caller forms one URL. Two
     * reads on either side of a change in Dynamic.isPro() can return different roots, so a caller
     * that needs a stable value should read it once.
     */
    val baseUrl
        get() = if (Dynamic.isPro()) URL_BASEURL_PROD else URL_BASEURL_UAT

    // ipo 地址
    private const val URL_IPO_PROD =
        "https://ipo-h5.prod.example/ipo"
    /**
     * Holds the same string as URL_IPO_PROD but feeds only piAuthUrl, through URL_PI_AUTH_PROD, so
     * changing it moves piAuthUrl and leaves ipoUrl as it is.
     */
    private const val URL_CENTER_SERVICE_PROD =
        "https://ipo-h5.prod.example/ipo"
    /**
     * Test counterpart with the same rule: it matches URL_IPO_UAT but only reaches piAuthUrl.
     */
    private const val URL_CENTER_SERVICE_UAT =
        "https://ipo-h5.test.example/ipo"
    private const val URL_IPO_UAT =
        "https://ipo-h5.test.example/ipo"
    /**
     * Has no trailing slash, unlike the subscription and details addresses below that sit under
     * this same ipo path.
     */
    val ipoUrl
        get() = if (Dynamic.isPro()) URL_IPO_PROD else URL_IPO_UAT


    // ipo 申购
    private const val URL_Detasil_PROD =
        "https://ipo-h5.prod.example/ipo/ipo-subscription/"
    private const val URL_Detasil_UAT =
        "https://ipo-h5.test.example/ipo/ipo-subscription/"
    /**
     * Ends with a slash, so text appended by a caller becomes a new path segment under
     * ipo-subscription.
     */
    val ipoSubscriptionUrl
        get() = if (Dynamic.isPro()) URL_Detasil_PROD else URL_Detasil_UAT

   // ipo New 地址详情
    private const val URL_Detasil_New_PROD =
        "https://ipo-h5.prod.example/ipo/ipo-details/"
    private const val URL_Detasil_New_UAT =
        "https://ipo-h5.test.example/ipo/ipo-details/"
    /**
     * Same shape as ipoSubscriptionUrl; the two differ only in the last path segment, ipo-details.
     */
    val ipoDetailsNewUrl
        get() = if (Dynamic.isPro()) URL_Detasil_New_PROD else URL_Detasil_New_UAT

    // ipo 申购记录详情
    private const val URL_Detasil_Sub_PROD =
        "https://ipo-h5.prod.example/ipo/subscription-record-detail/"
    private const val URL_Detasil_Sub_UAT =
        "https://ipo-h5.test.example/ipo/subscription-record-detail/"

    /**
     * Returns the slashed form of subscription-record-detail. URL_IPO_DETAIL_PROD and
     * URL_IPO_DETAIL_UAT below hold the same path without the slash.
     */
    val subscriptionRecordDetailUrl
        get() = if (Dynamic.isPro()) URL_Detasil_Sub_PROD else URL_Detasil_Sub_UAT

    // ipo  申购详情
    private const val URL_IPO_DETAIL_PROD =
        "https://ipo-h5.prod.example/ipo/subscription-record-detail"
    private const val URL_IPO_DETAIL_UAT =
        "https://ipo-h5.test.example/ipo/subscription-record-detail"

    //出金
    private const val URL_WITHDRAW_PROD="https://deposit.prod.example/cash/withdraw/draw"
    private const val URL_WITHDRAW_UAT="https://deposit.test.example/cash/withdraw/draw"

    /**
     * Carries no query string, unlike the record and bank pages that follow.
     */
    val withdrawUrl
        get() = if (Dynamic.isPro()) URL_WITHDRAW_PROD else URL_WITHDRAW_UAT

    //出金记录
    private const val URL_WITHDRAW_RECORD_PROD="https://deposit.prod.example/cash/withdraw/record?appUrl=Route_CHF_CashMain"
    private const val URL_WITHDRAW_RECORD_UAT="https://deposit.test.example/cash/withdraw/record?appUrl=Route_HomePage"
    /**
     * The branches differ in more than the host: appUrl is Route_CHF_CashMain in production and
     * Route_HomePage in test, so the page receives a different appUrl in each environment.
     */
    val withdrawRecordUrl
        get() = if (Dynamic.isPro()) URL_WITHDRAW_RECORD_PROD else URL_WITHDRAW_RECORD_UAT

    //银行账号管理
    private const val URL_BankInfo_PROD="https://deposit.prod.example/cash/withdraw/account/manage?appUrl=Route_HomePage"
    private const val URL_BankInfo_UAT="https://deposit.test.example/cash/withdraw/account/manage?appUrl=Route_HomePage"
    /**
     * Both branches pass appUrl=Route_HomePage, so only the host changes between environments.
     */
    val bankInfoUrl
        get() = if (Dynamic.isPro()) URL_BankInfo_PROD else URL_BankInfo_UAT

    // 保险
    private const val  URL_INSURANCE_UAT = "https://common-h5.test.example/insurance-h5/"
    private const val  URL_INSURANCE_PROD = "https://common-h5.prod.example/insurance-h5/"
    val insuranceUrl
        get() = if (Dynamic.isPro()) URL_INSURANCE_PROD else URL_INSURANCE_UAT
    // 港美股档次
    private const val URL_LEVEL_PROD = "https://common-h5.prod.example/disclaimer-h5/?pageType=HKMarketLevel"
    private const val URL_LEVEL_UAT = "https://common-h5.test.example/disclaimer-h5/?pageType=HKMarketLevel"

    /**
     * Points at the shared disclaimer-h5 app and picks its page with the pageType query.
     * quotationUrl differs only in that value.
     */
    val marketLevelUrl
        get() = if (Dynamic.isPro()) URL_LEVEL_PROD else URL_LEVEL_UAT

    // 港美股报价
    private const val URL_QUOTATION_PROD = "https://common-h5.prod.example/disclaimer-h5/?pageType=basicQuotation"
    private const val URL_QUOTATION_UAT = "https://common-h5.test.example/disclaimer-h5/?pageType=basicQuotation"

    /**
     * Same disclaimer-h5 app as marketLevelUrl, with pageType=basicQuotation.
     */
    val quotationUrl
        get() = if (Dynamic.isPro()) URL_QUOTATION_PROD else URL_QUOTATION_UAT



    // 理财商城 地址
    private const val URL_Chief_PROD =
        "https://deposit.prod.example/finance/store/"
    private const val URL_Chief_UAT =
        "https://deposit.test.example/finance/store/"
    val financeStoreUrl
        get() = if (Dynamic.isPro()) URL_Chief_PROD else URL_Chief_UAT

    // 理财商城 详情地址
    private const val URL_Chief_Detaiil_PROD =
        "https://deposit.prod.example/finance/store/detail"
    private const val URL_Chief_Detaiil_UAT =
        "https://deposit.test.example/finance/store/detail"
    /**
     * financeStoreUrl ends with a slash and this one does not, so a caller joining a segment onto
     * each needs to handle the separator differently.
     */
    val financeStoreDetailUrl
        get() = if (Dynamic.isPro()) URL_Chief_Detaiil_PROD else URL_Chief_Detaiil_UAT

    //开户 链接 地址
    private const val URL_Account_Open_PROD =
        "https://ipo-h5.prod.example/account-open/select-identity"
    private const val URL_Account_Open_UAT =
        "https://fe-webapp.test.example/account-open/select-identity"
    /**
     * Production and test use different host names here, ipo-h5 and fe-webapp, not the prod and
     * test forms of one host, so a host change must edit both constants separately.
     */
    val accountOpenUrl
        get() = if (Dynamic.isPro()) URL_Account_Open_PROD else URL_Account_Open_UAT

    //美股期权开通 链接 地址
    private const val URL_USOptionsOpen_PROD =
        "https://deposit.prod.example/USOptionsOpen"
    private const val URL_USOptionsOpen_UAT =
        "https://deposit.test.example/USOptionsOpen"
    val usOptionsOpenUrl
        get() = if (Dynamic.isPro()) URL_USOptionsOpen_PROD else URL_USOptionsOpen_UAT

    //BCAN 链接 地址
    private const val URL_Bcan_PROD =
        "https://deposit.prod.example/Bcan/"
    private const val URL_Bcan_UAT =
        "https://deposit.test.example/Bcan/"
    val bcanUrl
        get() = if (Dynamic.isPro()) URL_Bcan_PROD else URL_Bcan_UAT
    //找户口连接
    private const val URL_CASH_MONEY_PROD =
        "https://deposit.prod.example/cash/money/type"
    private const val URL_CASH_MONEY_UAT =
        "https://deposit.test.example/cash/money/type"
    /**
     * Aliases of the cash-money-type constants. findAccountUrl and cashMoneyTypeUrl therefore
     * return identical strings in each environment, and editing URL_CASH_MONEY_PROD or
     * URL_CASH_MONEY_UAT changes both properties.
     */
    private const val URL_FIND_ACCOUNT_PROD = URL_CASH_MONEY_PROD
    private const val URL_FIND_ACCOUNT_UAT = URL_CASH_MONEY_UAT
    val cashMoneyTypeUrl
        get() = if (Dynamic.isPro()) URL_CASH_MONEY_PROD else URL_CASH_MONEY_UAT

    val findAccountUrl
        get() = if (Dynamic.isPro()) URL_FIND_ACCOUNT_PROD else URL_FIND_ACCOUNT_UAT

    //免责声明连接
    private const val URL_DISCLAIMER_PROD = "https://common-h5.prod.example/disclaimer-h5/index.html"
    private const val URL_DISCLAIMER_UAT = "https://common-h5.test.example/disclaimer-h5/index.html"

    /**
     * Returns the full index.html entry of disclaimer-h5, whereas termsUrl below returns the bare
     * folder of the same app with no page or query.
     */
    val disclaimerUrl
        get() = if (Dynamic.isPro()) URL_DISCLAIMER_PROD else URL_DISCLAIMER_UAT

    //条款连接
    private const val URL_TERMS_PROD = "https://common-h5.prod.example/disclaimer-h5/"
    private const val URL_TERMS_UAT = "https://common-h5.test.example/disclaimer-h5/"

    val termsUrl
        get() = if (Dynamic.isPro()) URL_TERMS_PROD else URL_TERMS_UAT

    //电话下单
    private const val URL_ORDER_PHONE_PROD = "https://common-h5.prod.example/phone-trade-h5-app"
    private const val URL_ORDER_PHONE_UAT = "https://common-h5.test.example/phone-trade-h5-app"

    /**
     * The path ends at phone-trade-h5-app with no trailing slash.
     */
    val orderPhoneUrl
        get() = if (Dynamic.isPro()) URL_ORDER_PHONE_PROD else URL_ORDER_PHONE_UAT

    //衍生品知识问卷
    private const val URL_DERIVATIVESCC_PROD = "https://deposit.prod.example/derivativesQuestionnaire"
    private const val URL_DERIVATIVESCC_UAT = "https://deposit.test.example/derivativesQuestionnaire"
    val derivativesQuestionnaireUrl
        get() = if (Dynamic.isPro()) URL_DERIVATIVESCC_PROD else URL_DERIVATIVESCC_UAT
    //银行卡绑定
    private const val URL_WEB_EDDA_BIND_TYPE_PROD = "https://deposit.prod.example/cash/money/type"
    private const val URL_WEB_EDDA_BIND_TYPE_UAT = "https://deposit.test.example/cash/money/type"
    //美股期权报价
    private const val URL_US_OPTIONS_QUOTES_PROD = "https://common-h5.prod.example/US-options-quotes/"
    /**
     * Read only by usOptionsQuotesUrl at the end of the object. Both branches end with a slash, so
     * appended text becomes a segment under US-options-quotes.
     */
    private const val URL_US_OPTIONS_QUOTES_UAT =  "https://common-h5.test.example/US-options-quotes/"
    //RPQ问卷
    private const val URL_RPQQUESTIONNAIRE_PROD = "https://deposit.prod.example/RPQQuestionnaire"
    private const val URL_RPQQUESTIONNAIRE_UAT =  "https://deposit.test.example/RPQQuestionnaire"
    //eDDA 绑定
    private const val URL_BIND_EDDA_PROD = "https://deposit.prod.example/cash/bind-edda?appUrl=Route_CHF_CashMain"
    private const val URL_BIND_EDDA_UAT = "https://deposit.test.example/cash/bind-edda?appUrl=Route_CHF_CashMain"
    //资金记录
    private const val URL_STATEMENTRECORDS_PROD="https://deposit.prod.example/cash/statement/statementRecords"
    private const val URL_STATEMENTRECORDS_UAT="https://deposit.test.example/cash/statement/statementRecords"
    //转仓
    private const val URL_FUNDTRANSFER_PROD="https://deposit.prod.example/fundTransfer"
    private const val URL_FUNDTRANSFER_UAT="https://deposit.test.example/fundTransfer"
    /**
     * The appUrl query is Route_CHF_CashMain in both branches, so switching environment changes
     * only the host.
     */
    val bindEddaUrl
        get() = if (Dynamic.isPro()) URL_BIND_EDDA_PROD else URL_BIND_EDDA_UAT
    val statementRecordsUrl
        get() = if (Dynamic.isPro()) URL_STATEMENTRECORDS_PROD else URL_STATEMENTRECORDS_UAT
    val fundTransferUrl
        get() = if (Dynamic.isPro()) URL_FUNDTRANSFER_PROD else URL_FUNDTRANSFER_UAT
    val rpqQuestionnaireUrl
        get() = if (Dynamic.isPro()) URL_RPQQUESTIONNAIRE_PROD else URL_RPQQUESTIONNAIRE_UAT
    //piauth
    private const val URL_PI_AUTH_PROD = URL_CENTER_SERVICE_PROD
    private const val URL_PI_AUTH_UAT = URL_CENTER_SERVICE_UAT
    /**
     * Resolves through URL_PI_AUTH_PROD and URL_PI_AUTH_UAT, which alias the center-service
     * constants. Those hold the same strings as the ipo constants, so in each environment this
     * returns exactly what ipoUrl returns.
     */
    val piAuthUrl
        get() = if (Dynamic.isPro()) URL_PI_AUTH_PROD else URL_PI_AUTH_UAT
    // buyPower
    private const val URL_BUY_POWER_PROD = "https://www.prod.example/tutorial/mobiletradeidea?category=AIOBP"
    private const val URL_BUY_POWER_UAT = "https://www.prod.example/tutorial/mobiletradeidea?category=AIOBP"
    /**
     * Both branches hold the same production address, so this returns one string whatever
     * Dynamic.isPro() reports.
     */
    val buyPowerUrl
        get() = if (Dynamic.isPro()) URL_BUY_POWER_PROD else URL_BUY_POWER_UAT
    // chat
    private const val URL_Chat_PROD = "https://im.prod.example/im_client/"
    private const val URL_Chat_UAT = "https://im.prod.example/im_client/"
    /**
     * As with buyPowerUrl, both branches are the same string, so the environment has no effect on
     * the result.
     */
    val chatUrl
        get() = if (Dynamic.isPro()) URL_Chat_PROD else URL_Chat_UAT
    //美股期权报价
     val usOptionsQuotesUrl
        get() = if (Dynamic.isPro()) URL_US_OPTIONS_QUOTES_PROD else URL_US_OPTIONS_QUOTES_UAT


}
