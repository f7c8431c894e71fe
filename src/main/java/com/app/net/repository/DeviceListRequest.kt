/*
 * Passes the caller's RequestBody straight to apiSSOService.getDeviceList and returns its result.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory
import okhttp3.RequestBody

suspend fun SSORepository.deviceListRequest(body: RequestBody) = RetrofitFactory.apiSSOService.getDeviceList(body)
