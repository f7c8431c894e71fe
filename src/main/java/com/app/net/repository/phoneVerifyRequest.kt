package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.UserVerifyResponse
import java.util.HashMap

/**
 * 手机验证请求
 */
suspend fun phoneVerifyRequest(map: HashMap<String, String>): BaseData<UserVerifyResponse> =
    RetrofitFactory.retrofitApiSso.registerDevice(SSORepository.toJsonRequestBody(map))
