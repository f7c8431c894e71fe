/*
 * Converts the map with SSORepository.toJsonRequestBody and sends it to sendLoginCode, suspending
 * until the call returns.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.UserSendCodeResponse

suspend fun smsCodeWithLogin(map: Map<String, Any>): BaseData<UserSendCodeResponse> {
    return RetrofitFactory.apiSSOService.sendLoginCode(SSORepository.toJsonRequestBody(map))
}
