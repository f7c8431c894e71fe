/*
 * Encrypts a string with a cipher handed over by a biometric prompt and stores the result through
 * MmkvHelper, then reads those bytes back and decrypts them with a second unlocked cipher.
 */
package com.app.ui.utils.biometric

import com.app.base.utils.MmkvHelper
import java.nio.charset.Charset
import javax.crypto.Cipher

object BiometricCipherHelper {

    private const val KEY_ALIAS = "KEY_ALIAS"
    private const val KEY_CIPHER_IV = "KEY_CIPHER_IV"
    private const val AES_MODE_GCM = "AES/GCM/NoPadding"

    fun encrypt(key: String, plaintext: String, cipher: Cipher) {
        val encryptedBytes = cipher.doFinal(plaintext.toByteArray(Charset.forName("UTF-8")))
        MmkvHelper.createBiometricHelper().putObject(key, encryptedBytes)
        // The IV goes under one fixed key, so each encrypt call replaces the IV written for any
        // other key.
        MmkvHelper.createBiometricHelper().putObject(KEY_CIPHER_IV, cipher.iv)
    }

    fun decrypt(key: String, cipher: Cipher): String {
        // The cast throws when nothing is stored under key, and the caller's catch turns that into
        // a failure.
        val encryptedBytes = MmkvHelper.createBiometricHelper().getObject(key, ByteArray::class.java) as ByteArray
        val decryptedBytes = cipher.doFinal(encryptedBytes)
        return String(decryptedBytes, Charset.forName("UTF-8"))
    }
}
