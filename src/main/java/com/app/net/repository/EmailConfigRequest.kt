/*
 * Fetches getEmailNotifyList from apiSSOService with no arguments and returns its result as is.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory

suspend fun SSORepository.getEmailConfigRequest() = RetrofitFactory.apiSSOService.getEmailNotifyList()
