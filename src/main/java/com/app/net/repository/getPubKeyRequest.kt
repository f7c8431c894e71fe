/*
 * Asks the SSO API for a one-time public key, returned inside BaseData.
 */
package com.app.net.repository

import com.app.base.bean.BaseData
import com.app.net.RetrofitFactory
import com.app.net.api.sso.response.UserGetPubKeyResponse

suspend fun getPubKeyRequest(): BaseData<UserGetPubKeyResponse> = RetrofitFactory.retrofitApiSso.getOneTimeKey()
