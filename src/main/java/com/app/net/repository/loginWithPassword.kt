/*
 * Performs a password login by fetching a one-time public key and a fingerprint request id at the
 * same time, encrypting the password with that key, and sending the login through the SSO API. If
 * either lookup fails, a Result.failure comes back and login is never called.
 */
package com.app.net.repository

import com.app.base.utils.algorithm.decodeBase64
import com.app.base.utils.algorithm.encryptByPublicKey
import com.app.base.utils.algorithm.formatPemToPubKey
import com.app.net.executeApi
import com.app.net.api.sso.response.UserLoginResponse
import com.app.net.RetrofitFactory
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun loginWithPasswordRequest(
    account: String,
    password: String,
    gee: Map<String, String>,
    countryCode: String,
): Result<UserLoginResponse>{
    return coroutineScope {

        val getPubKeyAsync = async {
            SSORepository.getPubKey()
        }

        val getFingerprintAsync = async {
            SSORepository.getFingerRequestId()
        }
        // Returning early here still leaves the scope waiting for the fingerprint child to finish.
        val pubKeyRes = getPubKeyAsync.await().getOrElse { return@coroutineScope Result.failure(it) }
        // A null fingerprint id fails with a generic exception.
        val fingerRequestId = getFingerprintAsync.await()?: return@coroutineScope Result.failure(Exception("error fingerId"))
        // The public key is Base64-decoded and formatted into a key before it encrypts the
        // password.
        val map = mapOf(
            "loginType" to "CLIENT_CODE_OR_EMAIL_OR_PHONE",
            "account" to account,
            "fingerRequestId" to fingerRequestId,
            "oneTimeKeyId" to pubKeyRes.oneTimeKeyId,
            "password" to password.encryptByPublicKey(pubKeyRes.publicKey.decodeBase64().formatPemToPubKey()),
            "geeValidateRequest" to gee,
            "countryCode" to countryCode
        )
        // executeApi turns the login BaseData into the Result this function returns.
        return@coroutineScope executeApi {
           RetrofitFactory.retrofitApiSso.login(SSORepository.toJsonRequestBody(map))
        }
    }
}
