/*
 * Suspending call with no arguments that returns the result of
 * apiSSOService.getInvitationCodeList.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory

suspend fun SSORepository.codeListRequest() = RetrofitFactory.apiSSOService.getInvitationCodeList()
