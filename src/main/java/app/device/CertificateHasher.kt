/*
 * Packs a certificate list into one Base64 string and pairs it with a status value in a
 * CertificateHash. When the settings disable certificates, the result has no string. Otherwise
 * each encoded certificate is written after its length prefix. Any exception along the way also
 * gives no string, but with a different status.
 */
package app.device

import android.util.Base64

import java.nio.ByteBuffer
import java.nio.ByteOrder

object CertificateHasher {
    fun hashCertificates(
        source: Certificates,
        settings: EncoreSettings
    ): CertificateHash {
        if (!settings.certificatesEnabled) {
            return CertificateHash(null, c1_2.b)
        }
        return runCatching {
            // Each certificate is prefixed with its length as a little-endian Int
            val certificates = source.certificates.map {
                it.encoded
            }.map { certificateToByteArray ->
                listOf<ByteArray>(
                    ByteBuffer.allocate(Int.SIZE_BYTES)
                        .order(ByteOrder.LITTLE_ENDIAN)
                        .putInt(certificateToByteArray.size)
                        .array(),
                    certificateToByteArray
                )
            }.flatten()
            // The total size is one 4-byte prefix per certificate plus its bytes, so certificates
            // of 100 and 200 bytes need 308 bytes.
            val certificatesBytesSize = certificates.sumOf { it.size }
            val certificatesBytes = ByteBuffer.allocate(certificatesBytesSize)
            certificates.forEach {
                certificatesBytes.put(it)
            }
            val certsBytes = certificatesBytes.array()
            // NO_WRAP keeps the encoded result on one line, with no inserted line breaks.
            val certsBase64 = Base64.encodeToString(certsBytes, Base64.NO_WRAP)
            certsBase64
        }.fold(
            onSuccess = {
                CertificateHash(it, D1_2.b)
            },
            onFailure = {
                CertificateHash(null, T0_2.b)
            }
        )
    }
}
