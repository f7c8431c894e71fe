/*
 * Suspending call that returns the result of apiSSOService.getFingerprintConfig and takes no
 * arguments.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory

suspend fun SSORepository.getFingerConfigRequest() =
    RetrofitFactory.apiSSOService.getFingerprintConfig()
