/*
 * Only delegates to LocalUserUtils.refreshLevel, with no tip posted here.
 */
package com.app.socket

import com.app.base.bean.user.LocalUserUtils

internal suspend fun refreshLevel() {
    LocalUserUtils.refreshLevel()
}
