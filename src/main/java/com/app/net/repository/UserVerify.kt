/*
 * Turns the string map into a body with SSORepository.toJsonRequestBody, then sends it to
 * verifyUser for a UserVerifyResponse.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.UserVerifyResponse

suspend fun userVerify(map: HashMap<String, String>): BaseData<UserVerifyResponse> {
    val json = SSORepository.toJsonRequestBody(map)
    return RetrofitFactory.apiSSOService.verifyUser(json)
}
