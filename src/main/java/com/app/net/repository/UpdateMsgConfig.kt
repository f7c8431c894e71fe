/*
 * Forwards a ready-built body to updateMessageNotify and returns its BaseData wrapping a Boolean.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import okhttp3.RequestBody

suspend fun updateMsgConfig(body: RequestBody): BaseData<Boolean> {
    return RetrofitFactory.apiSSOService.updateMessageNotify(body)
}
