/*
 * Sends the given body to apiSSOService.removeDevice, the same endpoint that
 * deviceUnbindWithOtherRequest calls.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory
import okhttp3.RequestBody

suspend fun SSORepository.deviceUnbindRequest(body: RequestBody) = RetrofitFactory.apiSSOService.removeDevice(body)
