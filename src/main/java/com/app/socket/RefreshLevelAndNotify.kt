package com.app.socket

import com.app.base.R
import com.app.base.bean.LevelTipsBean
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.kt.getAppString

/**
 * 刷新用户等级并发送公共通知
 * 用于IP变化降级等场景
 */
internal suspend fun refreshLevelAndNotify() {
    // The level is refreshed before the tip is posted, so listeners see the new level when the tip
    // arrives.
    LocalUserUtils.refreshLevel()
    // The tip's content is the IP-change downgrade text; show is false.
    Bus.getBus("LevelTipsBean").post(
        LevelTipsBean(
            content = getAppString(R.string.ip_change_downgrade),
            type = "LevelTips",
            show = false
        )
    )
}
