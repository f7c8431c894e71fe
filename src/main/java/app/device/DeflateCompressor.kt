/*
 * Compresses the held bytes with raw Deflate at the default level and returns the whole compressed
 * output on each call.
 */
package app.device

import java.io.ByteArrayInputStream
import java.util.zip.Deflater
import java.util.zip.DeflaterInputStream

class DeflateCompressor(private val input: ByteArray) : () -> ByteArray {
    override fun invoke(): ByteArray {
        // With nowrap set to true there is no zlib header or checksum, so a reader needs a raw
        // Inflater.
        val deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
        val compressed = DeflaterInputStream(ByteArrayInputStream(input), deflater).use { it.readBytes() }
        return compressed
    }
}
