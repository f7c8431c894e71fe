/*
 * Refreshes the locally held user level, then posts a level tip with the IP-change downgrade text
 * on the "BUS_LEVEL_BY_IP" channel.
 */
package com.app.socket

import com.app.base.R
import com.app.base.bean.LevelTipsBean
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.kt.getAppString

internal suspend fun postIpChangeDowngradeTip() {
    LocalUserUtils.refreshLevel()
    Bus.getBus("BUS_LEVEL_BY_IP").post(
        LevelTipsBean(
            getAppString(R.string.ip_change_downgrade),
            "LevelTips", true
        )
    )
}
