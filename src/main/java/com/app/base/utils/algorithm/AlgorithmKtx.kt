/*
 * Provides the hashing, hex and Base64 encoding, PEM wrapping and RSA sign and encrypt helpers,
 * plus a persistent device id. Signing and encryption pass raw bytes to signWithPrivateKey and
 * encryptWithPublicKey, then encode the result with toHex or toBase64. The device id is read from
 * MMKVHelper or created once and stored back, then cached in a lazy property. The @JvmName
 * top-level functions give Java callers plain-function forms of the extension functions.
 */
package com.app.base.utils.algorithm

import android.util.Base64
import com.app.base.utils.encryptWithPublicKey
import com.app.base.utils.rsaPublicKey
import com.app.base.utils.signWithPrivateKey
import com.app.base.utils.mmkv.MMKVHelper
import java.security.MessageDigest
import java.util.UUID

/**
 * Lazy, so storage is read at most once per process, and later changes to MMKVHelper.deviceId are
 * not seen through getGlobalDeviceId.
 */
@get:JvmName("globalDeviceIdValue") private val globalDeviceId: String by lazy { loadOrCreateDeviceId() }

/**
 * Returns the stored id when it is non-empty; otherwise a random UUID is saved first and then
 * returned, so a null or empty value is replaced.
 */
fun loadOrCreateDeviceId(): String {
    return MMKVHelper.deviceId.takeIf {
        !it.isNullOrEmpty()
    } ?: UUID.randomUUID().toString().also {
        MMKVHelper.deviceId = it
    }
}

fun String.signByPrivateKey(privateKey: String): String {
    return signWithPrivateKey(toByteArray(), privateKey).toHex()
}

/**
 * Formatter treats a negative Byte as unsigned for x, so every byte yields two hex digits, e.g. -1
 * gives ff.
 */
fun byteToHex(value: Byte): CharSequence =
    "%02x".format(value)

fun String.decodeBase64(): String {
    return String(Base64.decode(this, Base64.DEFAULT), Charsets.US_ASCII)
}

fun String.formatPubKeyToPEM(): String {
    // Inserts a newline after each full 64-character run, e.g. 130 characters become lines of 64,
    // 64 and 2.
    val s = this.replace("(.{64})".toRegex(), "$1\n")
    return "-----BEGIN PUBLIC KEY-----\n$s\n-----END PUBLIC KEY-----"
}

fun String.formatPemToPubKey(): String = formatPEMToPubKey()

@JvmName("formatPemToPubKeyOf")
fun formatPemToPubKey(publicKeyPem: String): String = publicKeyPem.formatPEMToPubKey()

@JvmName("decodeBase64Of")
fun decodeBase64(text: String): String = text.decodeBase64()

@JvmName("encryptByPublicKeyOf")
fun encryptByPublicKey(data: String, publicKey: String): String = data.encryptByPublicKey(publicKey)

fun String.formatPEMToPubKey(): String {
    val s = this.replace("-----BEGIN PUBLIC KEY-----\n", "")
        .replace("-----END PUBLIC KEY-----", "")
    return s
}


fun ByteArray.toHex(): String =
    joinToString(separator = "") { byteToHex(it) }

fun ByteArray.toBase64(): String =
    Base64.encodeToString(this, Base64.NO_WRAP)

/**
 * Hashes the string's UTF-8 bytes and returns 64 lowercase hex characters.
 */
fun String.toSHA256(): String =
    MessageDigest.getInstance("SHA-256")
        .digest(toByteArray())
        .toHex()

fun getGlobalDeviceId(): String = globalDeviceId

fun String.encryptByPublicKey(pubKey: String): String {
    return encryptWithPublicKey(toByteArray(), pubKey).toBase64()
}

fun getPublicKeyText(): String {
    // 获取公钥编码
    val publicKeyEncoded = rsaPublicKey().encoded

    val pubKeyBase64 = publicKeyEncoded.toBase64()
    // 构造标准格式的 PEM 字符串
    val pubKeyPem = pubKeyBase64.formatPubKeyToPEM()
    //转换标准公钥格式 Base64
    return pubKeyPem.toByteArray().toBase64()
}

fun sha256Hex(text: String): String = text.toSHA256()
