/*
 * Makes the same verifyUser call as userVerify, first converting the string map through
 * SSORepository.toJsonRequestBody.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.UserVerifyResponse

suspend fun userVerifyWithBa(map: HashMap<String, String>): BaseData<UserVerifyResponse> {
    val json = SSORepository.toJsonRequestBody(map)
    return RetrofitFactory.apiSSOService.verifyUser(json)
}
