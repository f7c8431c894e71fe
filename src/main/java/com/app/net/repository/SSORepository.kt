package com.app.net.repository

import com.app.base.utils.algorithm.decodeBase64
import com.app.base.utils.algorithm.encryptByPublicKey
import com.app.base.utils.algorithm.formatPemToPubKey
import com.app.base.utils.algorithm.getPublicKeyText
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.UserVerifyResponse
import com.app.net.executeApi
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object SSORepository : BaseRepository() {

    suspend fun pwdVerify(pwd: String, registerKey: String): Result<UserVerifyResponse> =
        coroutineScope {
            val pubKeyResult =
                async { getPubKey() }
            val fingerResult = async { getFingerRequestId() }
            // Both lookups were started above, so their network calls overlap; a failed key fetch
            // returns its own error here without waiting on the finger id, and coroutineScope then
            // cancels that sibling.
            val response = pubKeyResult.await().getOrElse {
                return@coroutineScope Result.failure(it)
            }
            // A null finger id aborts before any password is encrypted or sent, so the device
            // registration request never goes out without it.
            val fingerId = fingerResult.await()
                ?: return@coroutineScope Result.failure(Exception("error fingerId"))
            // The server's public key arrives Base64-encoded PEM and is decoded before use;
            // oneTimeKeyId travels with the ciphertext, and the client's own public key is sent
            // alongside.
            val map = hashMapOf(
                "oneTimeKeyId" to response.oneTimeKeyId,
                "password" to encryptByPublicKey(
                    data = pwd,
                    publicKey = formatPemToPubKey(publicKeyPem = decodeBase64(response.publicKey))
                ),
                "publicKey" to getPublicKeyText(),
                "fingerRequestId" to fingerId,
                "registerKey" to registerKey,
            )
            // The registration result is returned unchanged; a failure here surfaces through
            // executeApi's Result, not as a thrown exception.
            executeApi { RetrofitFactory.apiSSOService.registerDevice(map.toJsonRequestBody()) }
        }

    suspend fun sendStepSendCode(param: HashMap<String, Any?>) =
        executeApi { RetrofitFactory.apiSSOService.sendPasswordCode(param.toJsonRequestBody()) }

    suspend fun resetPasswordStep4(param: HashMap<String, Any?>) =
        executeApi { RetrofitFactory.apiSSOService.resetPassword(param.toJsonRequestBody()) }

    suspend fun sendCode(map: HashMap<String, Any?>) =
        executeApi { RetrofitFactory.apiSSOService.sendDeviceRegisterCode(map.toJsonRequestBody()) }

    suspend fun sendRegisterCode(map: HashMap<String, Any?>) =
        executeApi { RetrofitFactory.apiSSOService.sendRegisterCode(map.toJsonRequestBody()) }

    suspend fun registerAccount(map: HashMap<String, Any?>) =
        executeApi { RetrofitFactory.apiSSOService.registerAccount(map.toJsonRequestBody()) }

    suspend fun promote() = executeApi { RetrofitFactory.apiSSOService.promotePermission() }

    /**
     * 查询当前登录的权限信息
     */
    suspend fun queryPermission() = executeApi { RetrofitFactory.apiSSOService.getCurrentPermission() }


    /**
     * 校验是否登录
     */
    suspend fun sessionCheck() = executeApi { RetrofitFactory.apiSSOService.checkSession() }
}
