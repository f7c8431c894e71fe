/*
 * Refreshes the locally held user level, then posts a level tip with the level-change text on the
 * "LevelTipsBean" channel.
 */
package com.app.socket

import com.app.base.R
import com.app.base.bean.LevelTipsBean
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bus.Bus
import com.app.base.utils.kt.getAppString

internal suspend fun postLevelChangeTip() {
    LocalUserUtils.refreshLevel()
    Bus.getBus("LevelTipsBean").post(
        LevelTipsBean(
            getAppString(R.string.level_change_tips),
            "LevelTips", true
        )
    )
}
