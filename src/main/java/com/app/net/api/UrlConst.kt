/*
 * Holds the relative endpoint paths of the network layer as compile-time constants. Five top-level
 * prefixes name server path segments, and nested objects group paths by area by interpolating
 * those prefixes into string templates. Retrofit resolves each path against the base URL of the
 * service that uses it, so the object a path sits in does not choose its host. Because const
 * values are inlined at compile time, callers built separately must be recompiled to see a changed
 * path.
 */
package com.app.net.api

object UrlConst {
    /**
     * A leading slash makes Retrofit resolve a path from the host root, dropping any path in the
     * base URL; a base URL ending in /gw/ still yields /sso-server/... directly under the host.
     */
    const val SSO: String = "/sso-server"

    const val TRADER: String = "/chief-trader-x"

    const val QUOTE: String = "/quote-api"

    /**
     * The segment keeps the mixed case fundAccount; URL paths are case-sensitive, so that case
     * must be kept.
     */
    const val CHIEF_FUND_ACCOUNT: String = "/chief-fundAccount-server"

    const val CHIEF_CUSTOM: String = "/chief-custom"

    object SSOConst {

        /**
         * SSO paths mix v2 and v3; the version is part of each literal, so changing SSO changes
         * only the prefix, not the version.
         */
        const val PERMISSION = "$SSO/api/v2/current/permission"

        const val USER_GET_PUBLIC_KEY = "$SSO/api/v2/common/getOneTimeKey"

        const val USER_REFRESH_TOKEN = "$SSO/api/v3/session/refresh/token"

        const val USER_FINGER_PRINT_CONFIG = "$SSO/api/v2/common/fingerprint/config"

        const val USER_SEND_CODE = "$SSO/api/v2/user/device/register/code/send"

        const val USER_REGISTER = "$SSO/api/v2/user/register/code/send"

        const val USER_GET_TRADE_TIME = "$SSO/api/v2/user/param/time/range/config"

        const val  USER_UPDATE_TRADE_TIME = "$SSO/api/v2/user/param/time/range/config/update"


        /**
         * Unlike its neighbours this path has no leading slash and no SSO prefix, so Retrofit
         * appends it to the base URL's own path; with a base path of /gw/ it becomes
         * /gw/chief-message-server/engagelab/bind.
         */
        const val BIND_REGISTERID = "chief-message-server/engagelab/bind"

        const val UPDATENOTIFY = "$SSO/api/v2/user/param/message/notify/update"

        const val NOTIFYLIST = "$SSO/api/v2/user/param/message/notify/list"

        const val USER_DEVICE_REGISTER = "$SSO/api/v3/user/device/register"

        const val USER_DEVICE_LOGIN = "$SSO/api/v3/user/device/login"

        const val USER_REGISTER_ACCOUNT = "$SSO/api/v2/user/register"

        const val USER_DEVICE_LIST = "$SSO/api/v2/device/list"

        const val USER_DEVICE_UNBIND = "$SSO/api/v2/device/remove"

        // 重置密码相关
        const val  USER_INIT_PWD = "$SSO/api/v2/user/initialize/password"

        /**
         * The STEP number in each name is the only ordering here; nothing in these constants makes
         * callers follow it.
         */
        const val USER_STEP1_SEND_CODE = "$SSO/api/v2/user/password/code/send"

        const val USER_STEP2_VERIFY_CODE = "$SSO/api/v2/user/password/code/verify"

        const val USER_STEP3_CHOICE_ACCOUNT = "$SSO/api/v2/user/password/account/choice"

        const val USER_STEP4_RESET = "$SSO/api/v2/user/password/reset"

        const val USER_CHANGE_PWD = "$SSO/api/v2/user/password/change"
        // 登录
        const val USER_LOGIN = "$SSO/api/v3/user/login"
        const val USER_VERIFY = "$SSO/api/v2/user/verify"
        const val SESSION_CHECK = "$SSO/api/v2/session/check"
        // get user info
        const val USER_INFO = "$SSO/api/v2/current/user"
        // logout
        const val USER_LOGIN_OUT = "$SSO/api/v2/user/logout"

        const val PROMOTE = "$SSO/api/v2/session/permission/promote"

        const val USER_CODE_LIST = "$SSO/api/v2/invitation/specific/code/list"

        const val USER_LOGIN_SEND_CODE = "$SSO/api/v2/user/login/code/send"

        const val USER_HISTORY_LOGIN = "$SSO/api/v2/user/login/history"


        // 邮件开关
        const val USER_GET_EMAIL_CONFIG = "$SSO/api/v2/user/param/email/notify/list"

        // 更新邮件开关
        const val USER_UPDATE_EMAIL_CONFIG = "$SSO/api/v2/user/param/email/notify/update"


        //switch-単一アカントに
        const val USER_SWITCH_ACCOUNT = "$SSO/api/v2/user/account/switch"
    }

    /**
     * Fund-account paths include both V2 and unversioned top/... forms, for example balanceDetail
     * sits under V2 while listAll does not; the literal alone decides which one a call reaches.
     */
    object ChiefFundAccountConst {
        // balanceDetail
        const val ORDERS_POSITION = "$CHIEF_FUND_ACCOUNT/top/instrument/V2/balanceDetail"
        // instrument/optionChains
        const val INSTRUMENT_OPTION_CHAINS = "$CHIEF_FUND_ACCOUNT/top/instrument/optionChains"

        // listAll
        const val GET_ACCOUNT_LIST = "$CHIEF_FUND_ACCOUNT/top/account/listAll"

        const val GET_ACCOUNT_MAXBUY = "$CHIEF_FUND_ACCOUNT/top/order/maxBuy"

        const val GET_ACCOUNT_BALANCE = "$CHIEF_FUND_ACCOUNT/top/account/V2/getAccountBalanceSummary"

        /**
         * The upgrade, version and banner paths are written under /chief-operations instead of
         * CHIEF_FUND_ACCOUNT, so editing that prefix does not move them.
         */
        const val APP_UPGRADE_LIST = "/chief-operations/api/v1/app/upgrade/list"

        // app 版本
        const val APP_LATEST_VER = "/chief-operations/api/v1/app/latest/ver"

        // 账户总资产
        const val TOTAL_ASSET = "$CHIEF_FUND_ACCOUNT/asset/getBasicNav"

        // 历史收益总资产
        const val HISTORY_TOTAL_ASSET = "$CHIEF_FUND_ACCOUNT/top/nav/historical-pl-all"


        /**
         * NOTICE_LOGIN_TUPLE below interpolates to the same string as this constant, so both names
         * reach one endpoint.
         */
        const val ACCOUNT_LOGON_TUPLE = "$CHIEF_FUND_ACCOUNT/top/account/accountLogonTuple"

        // 切换账号
        const val ACCOUNT_SWITCH_LOGON_TUPLE = "$CHIEF_FUND_ACCOUNT/top/account/accountSwitchLogonTuple"

        // 昨日资产
        const val GET_BALANCE_ORDERS = "$CHIEF_FUND_ACCOUNT/top/account/balanceOrders"
        // 公告
        const val BANNER_LIST = "/chief-operations/api/v1/banner/get"

        // 公告是否已读
        const val BANNER_CANCEL = "/chief-operations/api/v1/banner/cancel"


        // 通过tuple 跨境公告弹窗链接
        const val NOTICE_LOGIN_TUPLE = "$CHIEF_FUND_ACCOUNT/top/account/accountLogonTuple"


        // 查询币种余额
        const val CASH_BALANCE = "$CHIEF_FUND_ACCOUNT/top/account/cashBalanceSingle"
    }


    object ChiefCustomConst {
        /**
         * This path is under /chief-operations; only SPREAD_TABLE takes the CHIEF_CUSTOM prefix.
         */
        const val VIRTUAL_DOMAIN = "/chief-operations/virtualDomain/list"
        //合约配置列表
        const val SPREAD_TABLE = "$CHIEF_CUSTOM/api/v1/symbol/spread-table"

    }

    //gee
    object Gee{
        /**
         * Written as a full literal with no prefix constant, so it depends on no other value in
         * this file.
         */
        const val GEE_ID = "/chief-common-support/geetest/v2/getVerifyCodeTypeGeetestAppId"
    }

    /**
     * Every path here interpolates QUOTE; when used from the quote service, they resolve against
     * quoteUrl rather than baseUrl.
     */
    object QuoteConst {
        const val EXITS_OPTION = "$QUOTE/api/v1/us-option/chain/existOption"

        //历史收盘价格
        const val CLOSE_PRICE = "$QUOTE/api/v1/get-day-close-price"

        const val MARKET_SESSION = "$QUOTE/api/v1/exchange/marketSession"

        const val USOPTION_STATE = "$QUOTE/api/v1/us-option/getState"

        // US_OPTION
        const val US_OPTION_QUOTE_ORDER = "$QUOTE/api/v1/us-option/order"

        const val US_OPTION_QUOTE_BATCH_ORDER = "$QUOTE/api/v1/us-option/batch/order"

        const val US_OPTION_EXPIRATION = "$QUOTE/api/v1/us-option/chain/expiration"

        const val US_OPTION_SNAPSHOT = "$QUOTE/api/v1/us-option/snapshot"

        const val US_OPTION_CHAIN_SNAPSHOT = "$QUOTE/api/v1/us-option/chain/snapshot"

        const val US_OPTION_CHAIN_GREEKS = "$QUOTE/api/v1/us-option/chain/greeks"

        const val US_OPTION_TRADE = "$QUOTE/api/v1/us-option/trade"

        const val US_OPTION_VOLUME = "$QUOTE/api/v1/us-option/option_volume"

        const val US_OPTION_KLINE = "$QUOTE/api/v1/us-option/kline/list"

        const val US_OPTION_CHAIN_SYMBOL = "$QUOTE/api/v1/us-option/chain-code"

        /**
         * The three optional paths share /api/v1/optional under QUOTE and differ only in their
         * last segment.
         */
        const val GET_OPTIONAL = "$QUOTE/api/v1/optional/getOptional"

        const val GET_OPTION_GROUP_SORT = "$QUOTE/api/v1/optional/get-option-group-sort"

        const val SAVE_OR_UPDATE = "$QUOTE/api/v1/optional/saveOrUpdate"

        const val SYMBOL_SYNC = "$QUOTE/api/v1/symbol/basic/sync"

        //hk
        /**
         * 分时成交
         */
        const val TRADE_LIST ="$QUOTE/api/v1/symbol/trade-list"

        //         * 分时成交
        const val TRADE_LIST_US ="$QUOTE/api/v1/us/symbol/query-us-trade-list"

        /**
         * 基础信息
         */
        const val COMP_INFO ="$QUOTE/api/v1/symbol/basic/compInfo"

        /**
         * 当日成交分布
         */
        const val TRADE_DISTRIBUTED ="$QUOTE/api/v1/symbol//turnover-distribution"


        /**
         * GET_SNAP and GET_Depth sit under symbol/basic alongside COMP_INFO and SYMBOL_SYNC.
         */
        const val GET_SNAP = "$QUOTE/api/v1/symbol/basic/getSnap"

        const val GET_Depth = "$QUOTE/api/v1/symbol/basic/getDepth"

        /**
         * 行业板块列表
         */
        const val SECTOR_DETAIL_LIST = "$QUOTE/api/v1/sector/detailList"


        /**
         * 行业板块股票数据
         */
        const val SECTOR_DETAIL = "$QUOTE/api/v1/sector/detail"

        /**
         * 查询证券发行人统计
         */
        const val QUERY_WARRANT_ISSUER = "$QUOTE/api/v1/symbol/query-warrant-issuer"

        /**
         * 查询市场统计
         */
        const val QUERY_SYMBOL_STAT = "$QUOTE/api/app/market/v1/query-symbol-stat"

        /**
         * 查询市场统计
         */
        const val QUERY_SYMBOL = "$QUOTE/api/v1/symbol/query-symbol-stat-detail"

        /**
         * 美股查询市场统计
         */
        const val QUERY_SYMBOL_US = "$QUOTE/api/v1/us/symbol/query-us-symbol-stat-detail"


        /**
         * 标的期货资金分析
         */
        const val FUNDING_ANALYSIS = "$QUOTE/api/v1/symbol/funding-analysis"

        const val EXCHANGE_LIQUIDATION = "$QUOTE/api/v1/exchange/liquidation"

        /**
         * K线查询
         */
        const val KLINE_GET_KLINE_DATA = "$QUOTE/api/v1/klines"

        /**
         * 获取指数成分股
         */
        const val INDEX_GETCONS = "$QUOTE/api/v1/index/getCons"


        /**
         * M5
         */
        const val KLINE_M5 = "$QUOTE/api/v1/klines/m5"

    }

    /**
     * Most trade paths join TRADER with v1/top/orders; ORDERS_HISTORY_LIST and ORDERS_PRIVATE_KEY
     * omit v1, and NEW_IPO_CENTER uses /chief-ipo-server without the TRADER prefix.
     */
    object TradeConst {
        // 历史委托列表
        const val ORDERS_HISTORY_LIST = "$TRADER/order/archive/page"

        // 隐私

        const val ORDERS_HIDDEN = "$TRADER/v1/top/orders/hidden"

        // expand
        const val ORDERS_RELEASE = "$TRADER/v1/top/orders/release"

        //最新IPO 中心
        const val NEW_IPO_CENTER = "/chief-ipo-server/ipo/app/home"

        const val ORDERS_LIST = "$TRADER/v1/top/orders/listByAccountId"

        const val ORDERS_FEE = "$TRADER/v1/top/orders/getFees"

        const val ORDERS_FEE_CALC = "$TRADER/v1/top/orders/feesCalcByOnce"

        const val ORDERS_FILLED_RECORD = "$TRADER/v1/top/orders/fillListByOrders"

        const val ORDERS_FILLED_HISTORY = "$TRADER/v1/top/orders/txnHistory"

        const val ORDERS_CANCEL = "$TRADER/v1/top/orders/cancel"

        const val ORDERS_BULK_CANCEL = "$TRADER/v1/top/orders/bulkCancel"

        const val ORDERS_DETAIL = "$TRADER/v1/top/orders/listSingle"

        const val ORDERS_MODIFY_LIST = "$TRADER/v1/top/orders/modifyList"

        /**
         * This path lies under top/secret rather than top/orders, so changes to the orders
         * sub-path leave it alone.
         */
        const val ORDERS_PRIVATE_KEY = "$TRADER/top/secret/once/fetch"

        /**
         * Option orders use the separate ORDERS_OPTIONS_NEW path; the two share only the orders
         * prefix.
         */
        const val ORDERS_NEW = "$TRADER/v1/top/orders/new"

        const val ORDERS_OPTIONS_NEW = "$TRADER/v1/top/orders/optionsNew"

        const val ORDERS_MODIFY = "$TRADER/v1/top/orders/modify"

    }
}
