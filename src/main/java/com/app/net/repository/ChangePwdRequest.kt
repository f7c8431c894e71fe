/*
 * Passes the caller-built RequestBody directly to apiSSOService.changePassword and returns its
 * result.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory
import okhttp3.RequestBody

suspend fun SSORepository.changePwdRequest(body: RequestBody) = RetrofitFactory.apiSSOService.changePassword(body)
