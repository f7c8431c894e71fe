/*
 * Maps a string to an integer inside the given range: it sums the signed bytes of the string's
 * digest, then reduces that sum modulo the range size.
 */
package app.device

import java.security.MessageDigest

import kotlin.ranges.IntRange

class HashBucketIndex(private val range: IntRange, private val text: String) : () -> Int {
    override fun invoke(): Int {
        require(!range.isEmpty())
        val digest = MessageDigest.getInstance(HashAlgorithm.value()).digest(text.toByteArray())
        var sum = 0
        val digestIterator = digest.iterator()
        while (digestIterator.hasNext()) {
            val byte = digestIterator.next()
            sum += byte.toInt()
        }
        val span = if (range.isEmpty()) 0 else range.last - range.first + 1
        // floorMod keeps the result non-negative even when signed bytes make sum negative; for
        // example, sum -7 over range 1..5 gives 3 + 1 = 4.
        val bucket = Math.floorMod(sum, span) + range.first
        return bucket
    }
}
