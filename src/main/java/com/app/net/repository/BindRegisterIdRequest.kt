/*
 * Converts the string map with toJsonRequestBody and sends it to bindEngagelab on apiSSOService.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory

suspend fun SSORepository.bindRegisterIdRequest(map: HashMap<String, String>) = RetrofitFactory.apiSSOService.bindEngagelab(map.toJsonRequestBody())
