/*
 * Forwards a ready-built body to updateEmailNotify; the returned data is untyped.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import okhttp3.RequestBody

suspend fun updateEmailConfig(body: RequestBody): BaseData<Any?> =
    RetrofitFactory.apiSSOService.updateEmailNotify(body)
