/*
 * Provides three helpers: RSA encryption with a caller-supplied public key, an Android Keystore
 * RSA key pair whose public half is returned, and HMAC-SHA256 signing with a string key. The
 * wrappers at the end forward to these unchanged.
 */
package com.app.base.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.app.base.utils.algorithm.sha256Hex
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PublicKey
import java.security.spec.RSAKeyGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * pubKeyStr must be Base64 of an X.509 SubjectPublicKeyInfo. PKCS#1 padding caps data at key bytes
 * minus 11, e.g. 245 bytes for a 2048-bit key, and longer input makes doFinal throw.
 */
fun rsaEncrypt(data: ByteArray, pubKeyStr: String): ByteArray {
    val keyBytes = Base64.decode(pubKeyStr, Base64.NO_WRAP)
    val pubKey = KeyFactory.getInstance(KEY_ALGORITHM)
        .generatePublic(X509EncodedKeySpec(keyBytes))
    return Cipher.getInstance(ENCRYPT_RSA_ECB_PKCS1PADDING).apply {
        init(Cipher.ENCRYPT_MODE, pubKey)
    }.doFinal(data)
}

fun getOrCreateKeyPair(): PublicKey {
    val alias = ALIAS
    val ks = KeyStore.getInstance(ANDROID_KEYSTORE_PROVIDER).apply { load(null) }

    // The entry is looked up and created under sha256Hex of ALIAS, so every call returns the same
    // key once it exists.
    val hashedAlias = sha256Hex(alias)

    return if (ks.containsAlias(hashedAlias)) {
        ks.getCertificate(hashedAlias).publicKey
    } else {
        val kpg = KeyPairGenerator.getInstance(KEY_ALGORITHM, ANDROID_KEYSTORE_PROVIDER)
        val spec = KeyGenParameterSpec.Builder(
            hashedAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT or
                    KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        ).apply {
            setAlgorithmParameterSpec(RSAKeyGenParameterSpec(KEY_SIZE, RSAKeyGenParameterSpec.F4))
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
            setDigests(KeyProperties.DIGEST_SHA256)
            setUserAuthenticationRequired(false)
        }.build()

        // Runs only when the alias is absent. The private key stays in the keystore, and only the
        // public key is returned.
        kpg.initialize(spec)
        kpg.generateKeyPair().public
    }
}


fun hmacSha256Sign(data: ByteArray, privateKeyStr: String): ByteArray {
    val mac = Mac.getInstance(SIGN_HMAC_SHA256)
    // The key is the string's bytes in the default charset, which is UTF-8 on Android. The result
    // is always 32 bytes.
    mac.init(SecretKeySpec(privateKeyStr.toByteArray(), SIGN_HMAC_SHA256))
    return mac.doFinal(data)
}

private const val KEY_ALGORITHM = "RSA"
private const val ENCRYPT_RSA_ECB_PKCS1PADDING = "RSA/ECB/PKCS1Padding"
private const val SIGN_RSA_SHA256 = "SHA256withRSA"
private const val SIGN_HMAC_SHA256 = "HmacSHA256"
private const val ALIAS = "ALIAS"
private const val KEY_SIZE = 2048
private const val ANDROID_KEYSTORE_PROVIDER = "AndroidKeyStore"

fun encryptWithPublicKey(data: ByteArray, pubKeyStr: String): ByteArray = rsaEncrypt(data, pubKeyStr)

fun signWithPrivateKey(data: ByteArray, privateKeyStr: String): ByteArray = hmacSha256Sign(data, privateKeyStr)

fun rsaPublicKey(): PublicKey = getOrCreateKeyPair()
