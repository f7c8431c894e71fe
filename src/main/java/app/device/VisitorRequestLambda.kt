/*
 * Reads the cached encoded settings from storage and decodes them, falling back to the default
 * settings on any failure. It dispatches a settings refresh, but this request keeps the settings
 * it read before that. With those settings it builds a DeviceStateCollector from the session's
 * collector sources. The API client then sends it with the headers, the endpoint, an optional Int
 * timeout and four callbacks that share one config. A failed send has its error text and request
 * ID formatted, and the outcome is returned unchanged either way.
 */
package app.device

import com.fingerprintjs.android.fpjs_pro.Error

class VisitorRequestLambda(
    private val session: SessionState,
    private val headers: Map<String, Any?>,
    private val endpoint: String,
    private val requestIdProvider: Deadline,
    private val config: ConfigTarget
) : (LocationScope) -> Outcome {
    @Suppress("LongMethod")
    override fun invoke(scope: LocationScope): Outcome {
        val settingsSource = session.settingsSource
        // The key comes from the key provider, and a failed read passes along as a Failure.
        var stored: Outcome = (settingsSource.storage as CacheDirectory).read(settingsSource.keyProvider.key())
        // Each step transforms only a Success, so the first Failure passes through both steps
        // untouched.
        stored = when (stored) {
            is Success -> (settingsSource.decoder as SettingsDecoder).decode(
                stored.value as ByteArray,
                settingsSource.defaultSettings
            )
            is Failure -> stored
        }
        stored = when (stored) {
            is Success -> Success((stored.value as DecodedSettings).settings)
            is Failure -> stored
        }
        // A failure in reading or decoding ends here as the default settings, which may themselves
        // be null.
        val cachedSettings = when (stored) {
            is Success -> stored.value
            is Failure -> settingsSource.defaultSettings
        } as EncoreSettings?

        Outcomes.fromResult(Dispatcher.dispatch(SettingsRefreshCall(SettingsRefresh(settingsSource))))

        val apiClient = session.apiClient
        val collectorConfig = session.collectorConfig
        val sensorSource = collectorConfig.sensorSource
        // When there are no cached settings, the collector config's settings are used. The sensor
        // collector then falls back once more to the sensor source's own settings.
        val sensorSettings = cachedSettings ?: collectorConfig.settings
        val deviceStateCollector = DeviceStateCollector(
            collectorConfig.deviceSource,
            SensorCollector(
                sensorSource.sensorManager,
                sensorSettings ?: sensorSource.settings
            ),
            collectorConfig.userProfileSource,
            collectorConfig.identifier,
            collectorConfig.buildSource,
            collectorConfig.memorySource,
            cachedSettings ?: collectorConfig.settings,
            collectorConfig.cpuSource,
            collectorConfig.globalSettingsSource,
            collectorConfig.displaySource,
            collectorConfig.batterySource,
            collectorConfig.cameraSource,
            collectorConfig.storageSource,
            collectorConfig.inputSource,
            collectorConfig.locationSource,
            collectorConfig.permissionSource,
            collectorConfig.codecSource,
            collectorConfig.telephonySource,
            collectorConfig.packageSource,
            collectorConfig.networkSource,
            collectorConfig.securitySource,
            collectorConfig.certificateSource,
            collectorConfig.idSource
        )

        // Only values that fit into an Int are passed on
        val timeout = requestIdProvider.get()?.let {
            // A value of 3000000000 exceeds Int.MAX_VALUE (2147483647) and becomes null rather
            // than wrapping.
            if (it >= Int.MIN_VALUE && it <= Int.MAX_VALUE) it.toInt() else null
        }

        return apiClient.send(
            deviceStateCollector,
            headers,
            endpoint,
            timeout,
            TimestampUpdater(config),
            ResetStateAction(config),
            InvokeFunctionAction(config),
            VisitorRequestLambdaConsumer(config)
        ).also {
            // Only failures are inspected, and their error must be the SDK's Error type for the
            // cast to succeed.
            if (it is Failure) {
                val error = it.error as Error
                // error.a() is the message text and error.b() is the request ID.
                val message = "Error: ${error.a()} Request ID: ${error.b()}"
                // The log lines are split but not written anywhere
                for (line in "${scope.javaClass.canonicalName}: $message".split('\n')) {
                }
            }
        }
    }
}
