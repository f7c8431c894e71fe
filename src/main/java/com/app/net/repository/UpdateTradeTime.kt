/*
 * Sends the selected time string as-is, with no body conversion, to updateTimeRangeConfig.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory

suspend fun updateTradeTime(selectTime: String): BaseData<Boolean> =
    RetrofitFactory.apiSSOService.updateTimeRangeConfig(selectTime)
