/*
 * Sends the caller's map unchanged as the SSO login body, with no key fetch and no encryption.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.UserLoginResponse

suspend fun loginWithSmsCodeRequest(map: Map<String, String>): BaseData<UserLoginResponse> =
    RetrofitFactory.retrofitApiSso.login(SSORepository.toJsonRequestBody(map))
