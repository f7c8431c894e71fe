package com.app.socket

import C2.a_2

import com.app.net.api.trade.response.BalanceDetailResponse

/**
 * Carries the generic type so Gson can parse into BalanceDetailResponse.
 */
class BalanceDetailTypeToken : a_2<BalanceDetailResponse>()
