/*
 * Forwards the ready-built request body to initPassword and returns the BaseData wrapping
 * InitPwdResponse.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.InitPwdResponse
import okhttp3.RequestBody

suspend fun userInitPwd(param: RequestBody): BaseData<InitPwdResponse> =
    RetrofitFactory.apiSSOService.initPassword(param)
