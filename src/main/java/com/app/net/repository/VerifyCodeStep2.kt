/*
 * Converts the parameter map with SSORepository.toJsonRequestBody and sends it to
 * verifyPasswordCode, returning a VerifyCodeResponse.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.VerifyCodeResponse

suspend fun verifyCodeStep2(param: HashMap<String, Any>): BaseData<VerifyCodeResponse> {
    val json = SSORepository.toJsonRequestBody(param)
    return RetrofitFactory.apiSSOService.verifyPasswordCode(json)
}
