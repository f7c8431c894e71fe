package com.app.base.bean

import com.app.base.interfaces.IShowStockName

/**
 * Every field is a String, including quantities, prices and timestamps, so callers parse them.
 * Status, RejectBy, AccountType and Side hold codes, not labels.
 */
data class OrderRejectBean(
    val Status: String,              //  订单状态 [0:Pending new、8:Rejected、4:Cancelled、A:Pending rejected、C:Expired、2:Filled、D:Restated、I:Order status、1:Partial filled]
    val FractionalShare: String,     // 简数股
    val AccountID: String,           // 账户号码完整路径，形如\\资金账户\\保证金账\\模拟账\\模拟子账户
    val CumQty: String,              // 成交数量
    val RejectBy: String,            // 拒绝方 [0:client、1:risk、2:brocker]
    val OrderQty: String,            // 持仓数量
    val BrokerID: String,            // 经纪号
    val RejectCode: String,          // 错误码
    val OrderNo: String,             // 订单编号
    val VersionNo: String,           // 版本号
    val RawPrice: String,            // 原始价格
    val AccountType: String,         // 账户类型 [1:==保证金、0:==现金]
    val StatusFlag: String,          // 状态标识 [slave:跟随账户、latest:最新订单]
    val SendDateTime: String,        // 发送日期时间 yyyyMMddHHmmss
    val TotalFees: String,           // 预计费用
    val NetAmt: String,              // 订单金额
    val Price: String,               // 价格
    val RejectReason: String,        // 拒绝原因
    val RejectDateTime: String,      // 拒绝日期时间 yyyyMMddHHmmss
    val API: String,                 // AA:账户自动API、AM:账户手动API、AD:跟随者自动API、AC:客户端
    val DayOrderQty: String,         // 委托数量
    val LeaveQty: String,            // 委托剩余数量
    val DayCumQty: String,           // 成交数量
    val SName: String,               // 港股  英文名
    val SName1: String,              // 港股 繁体
    val SName2: String,              // 港股 简体
    val Symbol: String,              // 股票代码
    val Exchange: String,            // 股票交易所
    val Side: String                 // 买卖方向  [1:买、2:卖、A:行权]
) : IShowStockName {
    // SName is a non-null String, so the empty-string fallback never applies; the English name is
    // returned as received.
    override val enStockName: String
        get() = SName ?: ""
    // Simplified Chinese name comes from SName2, not SName1.
    override val scStockName: String
        get() = SName2 ?: ""
    // Traditional Chinese name comes from SName1; the two suffixes are not in language order.
    override val tcStockName: String
        get() = SName1 ?: ""
}
