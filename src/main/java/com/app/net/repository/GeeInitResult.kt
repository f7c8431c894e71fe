package com.app.net.repository

import com.app.net.executeApi

// Null when the request failed
suspend fun SSORepository.geeInitResult(): String? = executeApi { geeInitRequest() }.getOrNull()
