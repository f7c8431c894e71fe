/*
 * Loads the time range configuration list from the SSO API as BaseData.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.TradeTimeResponse

suspend fun getTradeTimeRequest(): BaseData<List<TradeTimeResponse>> = RetrofitFactory.retrofitApiSso.getTimeRangeConfig()
