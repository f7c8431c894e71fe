package com.app.user.account.account.state

import com.app.net.api.fund.response.BannerBean

/**
 * 轮播图 事件
 */
data class AccountBannerEvent(
    /* 滚动条 点击事件 */
    val bannerEvent: (BannerBean) -> Unit = {},
    val bannerCloseEvent: () -> Unit = {},
    val noticeEvent: (BannerBean) -> Unit = {}
)
