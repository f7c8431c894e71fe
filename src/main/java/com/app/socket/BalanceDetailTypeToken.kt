/*
 * Subclass that gives Gson the full BalanceDetailResponse type through its captured Type.
 */
package com.app.socket

import com.google.gson.reflect.TypeToken

import com.app.net.api.trade.response.BalanceDetailResponse

class BalanceDetailTypeToken : TypeToken<BalanceDetailResponse>()
