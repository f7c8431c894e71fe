/*
 * Converts the map with toJsonRequestBody and sends it to choosePasswordAccount on apiSSOService.
 */
package com.app.net.repository

import com.app.net.RetrofitFactory

suspend fun SSORepository.choiceAccountStep3Request(map: HashMap<String, Any>) = RetrofitFactory.apiSSOService.choosePasswordAccount(map.toJsonRequestBody())
