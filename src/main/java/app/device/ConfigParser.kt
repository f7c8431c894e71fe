/*
 * Turns an encoded config blob into a SensorReading: the bytes go through the codec, are read as
 * UTF-8 JSON, and from that JSON a location source and a FallbackConfig are built. Each field of
 * the nested object falls back to the matching field of the given defaults when the nested object
 * is absent or the reader yields null for that key. A failure in decoding or in parsing comes back
 * as a Failure instead of being thrown.
 */
package app.device

import org.json.JSONObject

class ConfigParser(val codec: ByteCodec) : ConfigReader {
    fun parseConfig(bytes: ByteArray, defaults: FallbackConfig): Outcome<Throwable, Any?> {
        // Decoding is kept in its own step so that a codec error is returned as it is and never
        // reaches the JSON code.
        val decoded: Outcome<Throwable, Any?> = try {
            Success(codec.decode(bytes))
        } catch (e: Throwable) {
            Failure(e)
        }
        return when (decoded) {
            is Success -> try {
                // This assumes the codec returns a ByteArray; any other value raises a
                // ClassCastException, which the catch below turns into a Failure.
                val str = String(decoded.value as ByteArray, Charsets.UTF_8)
                val json = JSONObject(str)
                val providerName = JsonFieldReader.readString(ProviderKey.value(), json)
                // Only a lower-cased provider name equal to RemoteProviderName.value() gives
                // LocalSource; a missing or different name gives a new RemoteSource.
                val source: LocationSource = if (providerName?.lowercase() == RemoteProviderName.value()) LocalSource else RemoteSource()
                val nested = json.optJSONObject(NestedKey.value())
                // With no nested object, cfg equals the defaults field by field; with a nested
                // object, only the keys the reader finds override the defaults.
                val cfg = FallbackConfig(
                    enabled = nested?.let { JsonFieldReader.readBoolean(EnabledKey.value(), it) } ?: defaults.enabled,
                    maxAge = nested?.let { JsonFieldReader.readLong(MaxAgeKey.value(), it) } ?: defaults.maxAge,
                    connectTimeout = nested?.let { JsonFieldReader.readInt(ConnectTimeoutKey.value(), it) } ?: defaults.connectTimeout,
                    readTimeout = nested?.let { JsonFieldReader.readInt(ReadTimeoutKey.value(), it) } ?: defaults.readTimeout,
                    retry = nested?.let { JsonFieldReader.readBoolean(RetryKey.value(), it) } ?: defaults.retry,
                    retryDelay = nested?.let { JsonFieldReader.readLong(RetryDelayKey.value(), it) } ?: defaults.retryDelay,
                    maxRetries = nested?.let { JsonFieldReader.readInt(MaxRetriesKey.value(), it) } ?: defaults.maxRetries,
                    minBatch = nested?.let { JsonFieldReader.readInt(MinBatchKey.value(), it) } ?: defaults.minBatch,
                    compress = nested?.let { JsonFieldReader.readBoolean(CompressKey.value(), it) } ?: defaults.compress,
                    cache = nested?.let { JsonFieldReader.readBoolean(CacheKey.value(), it) } ?: defaults.cache,
                    cacheTtl = nested?.let { JsonFieldReader.readLong(CacheTtlKey.value(), it) } ?: defaults.cacheTtl,
                    pollLimit = nested?.let { JsonFieldReader.readInt(PollLimitKey.value(), it) } ?: defaults.pollLimit,
                    dryRun = nested?.let { JsonFieldReader.readBoolean(DryRunKey.value(), it) } ?: defaults.dryRun,
                    verbose = nested?.let { JsonFieldReader.readBoolean(VerboseKey.value(), it) } ?: defaults.verbose,
                )
                Success(SensorReading(cfg, source))
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> decoded
        }
    }
}
