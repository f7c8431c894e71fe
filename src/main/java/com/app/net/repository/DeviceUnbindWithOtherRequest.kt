/*
 * Calls the same apiSSOService.removeDevice as deviceUnbindRequest, so any difference comes from
 * the body the caller builds.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory
import okhttp3.RequestBody

suspend fun SSORepository.deviceUnbindWithOtherRequest(body: RequestBody) = RetrofitFactory.apiSSOService.removeDevice(body)
