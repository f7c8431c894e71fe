/*
 * Passes a caller-built request body to the SSO login history call and returns its BaseData.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.HistoryLoginResponse
import okhttp3.RequestBody

suspend fun historyLoginRequest(body: RequestBody): BaseData<HistoryLoginResponse> =
    RetrofitFactory.retrofitApiSso.getLoginHistory(body)
