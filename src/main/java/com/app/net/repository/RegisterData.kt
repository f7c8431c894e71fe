/*
 * Groups a country code with twelve optional values; only countryCode must be given, and every
 * other field defaults to an empty string or zero.
 */
package com.app.net.repository

/**
 * Being a data class, copy can change single fields while equality compares all thirteen
 * properties.
 */
data class RegisterData(
    val countryCode: String,
    val number: String = "",
    val email: String = "",
    val channelType: Int = 0,
    val lotNumber: String = "",
    val captchaOutput: String = "",
    val passToken: String = "",
    val genTime: String = "",
    val inviteCode: String = "",
    val phoneCode: String = "",
    val emailCode: String = "",
    val bizId: String = "",
    val sessionKey: String = ""
    )
