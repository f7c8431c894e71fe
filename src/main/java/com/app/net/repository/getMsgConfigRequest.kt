/*
 * Fetches the message notification settings list from the SSO API as BaseData.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.MsgConfigResponse

suspend fun getMsgConfigRequest(): BaseData<List<MsgConfigResponse>> = RetrofitFactory.retrofitApiSso.getMessageNotifyList()
