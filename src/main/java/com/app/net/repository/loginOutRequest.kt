/*
 * Logs out through the SSO API, sending the map converted by SSORepository.toJsonRequestBody.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import java.util.HashMap

suspend fun loginOutRequest(map: HashMap<String, Any>): BaseData<Any?> =
        RetrofitFactory.retrofitApiSso.logout(SSORepository.toJsonRequestBody(map))
