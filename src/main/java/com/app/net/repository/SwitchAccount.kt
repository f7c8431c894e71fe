/*
 * Passes a ready-built request body unchanged to the SSO switchAccount call.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import okhttp3.RequestBody

suspend fun switchAccount(body: RequestBody): BaseData<Boolean> =
    RetrofitFactory.apiSSOService.switchAccount(body)
