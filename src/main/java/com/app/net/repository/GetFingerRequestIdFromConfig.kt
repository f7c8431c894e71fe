/*
 * Suspends until FingerPrintUtils.requestFingerprint, given the config's public keys and host,
 * reports a request id through FingerRequestIdCallback. That callback saves the id and resumes
 * this call with it.
 */
package com.app.net.repository

import com.app.base.utils.algorithm.FingerPrintUtils
import com.app.net.api.sso.response.UserFingerPrintResponse
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * If the callback never fires, the caller stays suspended until its coroutine is cancelled.
 */
suspend fun SSORepository.getFingerRequestIdFromConfig(config: UserFingerPrintResponse) =
    suspendCancellableCoroutine<String> { continuation ->
        FingerPrintUtils.requestFingerprint(
            config.fingerprintPublicKeys,
            config.fingerprintHost,
            FingerRequestIdCallback(continuation)
        )
    }
