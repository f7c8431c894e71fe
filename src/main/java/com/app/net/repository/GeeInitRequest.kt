/*
 * Fetches getGeetestAppId from apiSSOService without arguments; geeInitResult wraps this call in
 * executeApi.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory

suspend fun SSORepository.geeInitRequest() = RetrofitFactory.apiSSOService.getGeetestAppId()
