/*
 * Collects a large set of device signals and submits them to one or more endpoints until one
 * accepts them. Each reading is wrapped so that a failure, timeout or empty value becomes a signal
 * with a null value and a status, instead of an exception. One Deadline is fixed at the start of
 * send from the optional timeout. It is checked before collection, after collection and before
 * each endpoint attempt, and the time it has left becomes each attempt's request timeout.
 * Listeners fire in order: collection start, collection end, then a start and end callback for
 * each attempt, tagged with the endpoint index.
 */
package app.device

import android.location.Location
import com.fingerprintjs.android.fpjs_pro.ClientTimeout
import com.fingerprintjs.android.fpjs_pro.UnknownError

// Builds the signal payload from every collector and sends it to the endpoints in turn, within one deadline.
class FingerprintRequest(
    val fpjsClient: FingerprintJSClient,
    val endpoints: List<String>,
    val apikey: String,
    val publicTransportIdentifier: String,
    val requestContext: String,
    val debug: Boolean,
    val nullableSubdomainZones: List<String>,
) {

    /**
     * Returns Failure(ClientTimeout) when any deadline check finds the deadline expired. Otherwise
     * it returns the outcome of the last endpoint tried: the first Success, or the last Failure
     * when every endpoint fails. With an empty endpoints list it returns the initial
     * Failure(UnknownError).
     */
    fun send(
        collectors: DeviceStateCollector,
        map: Map<String, Any?>?,
        tag: String?,
        timeout: Int?,
        onCollectionStart: CollectionStartListener,
        onCollectionEnd: CollectionEndListener,
        onAttemptStart: AttemptStartListener,
        onAttemptEnd: AttemptEndListener,
    ): Outcome {
        // Clock.now() can be null. If either the clock or the timeout is null, Deadline gets null
        // instead of an absolute time. Example: now 1_000_000 and timeout 5000 give a deadline of
        // 1_005_000.
        val now = Clock.now()
        val timeoutMs = timeout?.toLong()
        val dl = Deadline(if (now != null && timeoutMs != null) timeoutMs + now else null)
        // This check runs before onCollectionStart, so a deadline that has already passed returns
        // with no listener invoked.
        if (dl.isExpired()) {
            return Outcome.Failure(ClientTimeout())
        }

        // No return statement lies between this call and onCollectionEnd, so once collection has
        // started, its end listener is reached unless an exception escapes a reader.
        onCollectionStart.invoke()

        // Timing values: each missing value is sent as null with a "not collected" status.
        val timingPairOutcome = when (val outcome = collectors.timingSource.read(TimingPairKey.key())) {
            is Outcome.Success -> {
                // Only the first two timing values are kept for this key. A Failure passes through
                // unchanged, and below only its lack of a value matters.
                val values = outcome.value as TimingValues
                Outcome.Success(Pair(values.first, values.second))
            }
            is Outcome.Failure -> outcome
        }
        // On Failure, valueOrNull gives null, so both signals become not collected. On Success,
        // each component is judged alone. Example: values (12, null) send "12" as collected and
        // null as not collected.
        val timingPair = OutcomeValues.valueOrNull(timingPairOutcome) as Pair<Long?, Long?>?
        val timingPairSignals = Pair(
            TimingPairFirstSignal(
                timingPair?.first?.toString(),
                if (timingPair?.first == null) StatusNotCollected else StatusCollected,
            ),
            TimingPairSecondSignal(
                timingPair?.second?.toString(),
                if (timingPair?.second == null) StatusNotCollected else StatusCollected,
            ),
        )

        // Same read-and-split pattern as the pair above, but under a different key and keeping
        // three components.
        val timingTripleOutcome = when (val outcome = collectors.timingSource.read(TimingTripleKey.key())) {
            is Outcome.Success -> {
                val values = outcome.value as TimingValues
                Outcome.Success(Triple(values.first, values.second, values.third))
            }
            is Outcome.Failure -> outcome
        }
        val timingTriple = OutcomeValues.valueOrNull(timingTripleOutcome) as Triple<Long?, Long?, Long?>?
        val timingTripleSignals = Triple(
            TimingTripleFirstSignal(
                timingTriple?.first?.toString(),
                if (timingTriple?.first == null) StatusNotCollected else StatusCollected,
            ),
            TimingTripleSecondSignal(
                timingTriple?.second?.toString(),
                if (timingTriple?.second == null) StatusNotCollected else StatusCollected,
            ),
            TimingTripleThirdSignal(
                timingTriple?.third?.toString(),
                if (timingTriple?.third == null) StatusNotCollected else StatusCollected,
            ),
        )

        // A third timing read with its own key. Each of its three components gets its own status,
        // as above.
        val secondaryTimingOutcome = when (val outcome = collectors.timingSource.read(SecondaryTimingKey.key())) {
            is Outcome.Success -> {
                val values = outcome.value as TimingValues
                Outcome.Success(Triple(values.first, values.second, values.third))
            }
            is Outcome.Failure -> outcome
        }
        val secondaryTiming = OutcomeValues.valueOrNull(secondaryTimingOutcome) as Triple<Long?, Long?, Long?>?
        val secondaryTimingSignals = Triple(
            SecondaryTimingFirstSignal(
                secondaryTiming?.first?.toString(),
                if (secondaryTiming?.first == null) StatusNotCollected else StatusCollected,
            ),
            SecondaryTimingSecondSignal(
                secondaryTiming?.second?.toString(),
                if (secondaryTiming?.second == null) StatusNotCollected else StatusCollected,
            ),
            SecondaryTimingThirdSignal(
                secondaryTiming?.third?.toString(),
                if (secondaryTiming?.third == null) StatusNotCollected else StatusCollected,
            ),
        )

        // Hardware values: a failed read falls back to an empty default, which is sent as "not collected".
        val osName = withSafeResult(OsNameReader).getOrDefault("")
        // The empty default covers two cases that cannot be told apart afterwards: a failed read
        // and a reader that really returned an empty string. Both are sent as a null value.
        val osNameKey = OsNameKey.key()
        val osNameSignal = if (osName.isEmpty()) {
            Signal(osNameKey, null, StatusNotCollected)
        } else {
            Signal(osNameKey, osName, StatusCollected)
        }

        val osVersion = withSafeResult(OsVersionReader).getOrDefault("")
        val osVersionKey = OsVersionKey.key()
        val osVersionSignal = if (osVersion.isEmpty()) {
            Signal(osVersionKey, null, StatusNotCollected)
        } else {
            Signal(osVersionKey, osVersion, StatusCollected)
        }

        val totalMemory = withSafeResult(TotalMemoryReader(collectors.hardwareInfo.memoryInfo)).getOrDefault(0L)
        val totalMemoryKey = TotalMemoryKey.key()
        // Zero works as the missing marker here. Example: a failing memory reader yields 0L, so
        // the signal carries null rather than 0.
        val totalMemorySignal = if (totalMemory == 0L) {
            Signal(totalMemoryKey, null, StatusNotCollected)
        } else {
            Signal(totalMemoryKey, totalMemory, StatusCollected)
        }

        val totalStorage = withSafeResult(TotalStorageReader(collectors.hardwareInfo.memoryInfo)).getOrDefault(0L)
        val totalStorageKey = TotalStorageKey.key()
        val totalStorageSignal = if (totalStorage == 0L) {
            Signal(totalStorageKey, null, StatusNotCollected)
        } else {
            Signal(totalStorageKey, totalStorage, StatusCollected)
        }

        // Unlike the string readers, the status is not decided here. SignalFactory.fromValue
        // receives the value, its key, an empty check and a transform.
        val systemProperties = withSafeResult(SystemPropertiesReader(collectors.hardwareInfo.systemInfo))
            .getOrDefault(SystemProperties.EMPTY)
        val systemPropertiesSignal = SignalFactory.fromValue(
            SystemPropertiesSignal(systemProperties),
            SystemPropertiesKey.key(),
            SystemPropertiesEmptyCheck,
            SystemPropertiesTransform,
        )

        // List readers fall back to an empty list, and SignalFactory.fromList applies the given
        // check to decide the status.
        val sensorList = withSafeResult(SensorListReader(collectors.hardwareInfo.sensors)).getOrDefault(emptyList())
        val sensorListSignal = SignalFactory.fromList(
            SensorListSignal(sensorList),
            SensorListKey.key(),
            SensorListEmptyCheck,
        )

        val inputDeviceList = withSafeResult(InputDeviceListReader(collectors.hardwareInfo.inputDevices))
            .getOrDefault(emptyList())
        val inputDeviceListSignal = SignalFactory.fromList(
            InputDeviceListSignal(inputDeviceList),
            InputDeviceListKey.key(),
            InputDeviceListEmptyCheck,
        )

        val cpuInfo = withSafeResult(CpuInfoReader(collectors.hardwareInfo.cpuInfo)).getOrDefault("")
        val cpuInfoKey = CpuInfoKey.key()
        val cpuInfoSignal = if (cpuInfo.isEmpty()) {
            Signal(cpuInfoKey, null, StatusNotCollected)
        } else {
            Signal(cpuInfoKey, cpuInfo, StatusCollected)
        }

        // Reads from the same cpuInfo source as the CPU signal above, but through a different
        // reader.
        val abiList = withSafeResult(AbiListReader(collectors.hardwareInfo.cpuInfo)).getOrDefault("")
        val abiListKey = AbiListKey.key()
        val abiListSignal = if (abiList.isEmpty()) {
            Signal(abiListKey, null, StatusNotCollected)
        } else {
            Signal(abiListKey, abiList, StatusCollected)
        }

        val codecList = withSafeResult(CodecListReader(collectors.hardwareInfo.codecs)).getOrDefault(emptyList())
        val codecListSignal = SignalFactory.fromList(
            CodecListSignal(codecList),
            CodecListKey.key(),
            CodecListEmptyCheck,
        )

        val batteryHealth = withSafeResult(BatteryHealthReader(collectors.hardwareInfo.batteryInfo)).getOrDefault("")
        val batteryHealthKey = BatteryHealthKey.key()
        val batteryHealthSignal = if (batteryHealth.isEmpty()) {
            Signal(batteryHealthKey, null, StatusNotCollected)
        } else {
            Signal(batteryHealthKey, batteryHealth, StatusCollected)
        }

        val kernelVersion = withSafeResult(KernelVersionReader).getOrDefault("")
        val kernelVersionKey = KernelVersionKey.key()
        val kernelVersionSignal = if (kernelVersion.isEmpty()) {
            Signal(kernelVersionKey, null, StatusNotCollected)
        } else {
            Signal(kernelVersionKey, kernelVersion, StatusCollected)
        }

        // An SDK version of 0, whether it came from a failure or from the reader, is sent as null
        // and not collected.
        val sdkVersion = withSafeResult(SdkVersionReader).getOrDefault(0)
        val sdkVersionKey = SdkVersionKey.key()
        val sdkVersionSignal = if (sdkVersion == 0) {
            Signal(sdkVersionKey, null, StatusNotCollected)
        } else {
            Signal(sdkVersionKey, sdkVersion, StatusCollected)
        }

        // Cookies
        val cookies = collectors.cookieValues.value
        // The whole cookie object is passed as the value of both cookie signals. Only the status
        // differs: it depends on whether the client part or the server part is empty.
        val clientCookieSignal = ClientCookieSignal(
            cookies,
            if (collectors.cookieValues.value.client.isEmpty()) StatusNotCollected else StatusCollected,
        )

        val cookies1 = collectors.cookieValues.value
        val serverCookieSignal = ServerCookieSignal(
            cookies1,
            if (collectors.cookieValues.value.server.isEmpty()) StatusNotCollected else StatusCollected,
        )

        // Display state
        val displayValueSignal = DisplayValueSignal(
            collectors.displayState.value.value,
            if (collectors.displayState.value.value == null) StatusNotCollected else StatusCollected,
        )
        // Each display field is nullable on its own, so a partly filled display state yields a mix
        // of collected and not collected signals.
        val displayEnabledSignal = DisplayEnabledSignal(
            collectors.displayState.value.enabled,
            if (collectors.displayState.value.enabled == null) StatusNotCollected else StatusCollected,
        )
        val displayActiveSignal = DisplayActiveSignal(
            collectors.displayState.value.active,
            if (collectors.displayState.value.active == null) StatusNotCollected else StatusCollected,
        )

        // A null key skips the lookup entirely. A lookup that fails or times out falls back to
        // StoredId(null). An empty stored value counts as not collected too.
        val storedIdKey = collectors.storedIdKey
        val storedId = if (storedIdKey != null) {
            OutcomeValues.valueOrDefault(
                SafeCalls.runWithTimeout(block = StoredIdLookup(collectors.storedIdReader, storedIdKey)),
                StoredId(null),
            ) as StoredId
        } else {
            null
        }
        val storedIdValue = storedId?.value
        val storedIdSignal = StoredIdSignal(
            storedId?.value,
            if (!storedIdValue.isNullOrEmpty()) StatusCollected else StatusNotCollected,
        )

        // This read uses SafeCalls.run, whereas the stored id, GSF id, last location and
        // permissions use SafeCalls.runWithTimeout. A failure gives null, which is reported as not
        // collected.
        val deviceId = OutcomeValues.valueOrNull(SafeCalls.run(DeviceIdReader(collectors.deviceIdProvider))) as String?
        val deviceIdSignal = DeviceIdSignal(
            deviceId,
            if (!deviceId.isNullOrEmpty()) StatusCollected else StatusNotCollected,
        )

        val advertisingId = OutcomeValues.valueOrNull(SafeCalls.run(AdvertisingIdReader)) as String?
        val advertisingIdSignal = AdvertisingIdSignal(
            advertisingId,
            if (!advertisingId.isNullOrEmpty()) StatusCollected else StatusNotCollected,
        )

        // The empty-string default on failure and a null result both fail the isNullOrEmpty test
        // and are sent as not collected.
        val gsfId = OutcomeValues.valueOrDefault(SafeCalls.runWithTimeout(block = GsfIdReader), "") as String?
        val gsfIdSignal = GsfIdSignal(
            gsfId,
            if (!gsfId.isNullOrEmpty()) StatusCollected else StatusNotCollected,
        )

        // A failure of the call itself is reported as "unavailable"; check errors keep their own status.
        val rootedCheckOutcome = when (val outcome = SafeCalls.run(RootedCheck(collectors.integrityChecker))) {
            is Outcome.Success -> outcome
            is Outcome.Failure -> Outcome.Failure(RootCheckUnavailable)
        }
        // flatten merges the outer call outcome with the Outcome the check itself returns, so one
        // Failure carries either RootCheckUnavailable or the check's own error. The when has no
        // else branch, so a new RootCheckError kind needs a mapping here.
        val rootedSignal = when (val outcome = OutcomeConversions.flatten(rootedCheckOutcome)) {
            is Outcome.Success -> RootedSignal(outcome.value as Boolean, StatusCollected)
            is Outcome.Failure -> {
                val status = when (outcome.error as RootCheckError) {
                    RootCheckUnsupported -> StatusNotSupported
                    RootCheckDenied -> StatusDenied
                    RootCheckFailed -> StatusFailed
                    RootCheckUnavailable -> StatusNotCollected
                }
                RootedSignal(null, status)
            }
        }

        val emulatorCheckOutcome = when (val outcome = SafeCalls.run(EmulatorCheck(collectors.integrityChecker))) {
            is Outcome.Success -> outcome
            is Outcome.Failure -> Outcome.Failure(EmulatorCheckUnavailable)
        }
        // The emulator check has only two error kinds: unsupported maps to not supported, and
        // unavailable (the call itself failed) maps to not collected.
        val emulatorSignal = when (val outcome = OutcomeConversions.flatten(emulatorCheckOutcome)) {
            is Outcome.Success -> EmulatorSignal(outcome.value as Boolean, StatusCollected)
            is Outcome.Failure -> {
                val status = when (outcome.error as EmulatorCheckError) {
                    EmulatorCheckUnsupported -> StatusNotSupported
                    EmulatorCheckUnavailable -> StatusNotCollected
                }
                EmulatorSignal(null, status)
            }
        }

        // Each app becomes a two-entry map under the name and value keys. A successful read with
        // no apps still sends an empty list marked collected.
        val installedAppsSignal = when (val outcome = SafeCalls.run(InstalledAppsReader(collectors.installedAppsProvider))) {
            is Outcome.Success -> {
                val apps = (outcome.value as List<InstalledApp>).map { app ->
                    mapOf(InstalledAppNameKey.key() to app.name, InstalledAppValueKey.key() to app.value)
                }
                InstalledAppsSignal(apps, StatusCollected)
            }
            is Outcome.Failure -> InstalledAppsSignal(null, StatusNotCollected)
        }

        // Each line goes through the configured regex replacement, is split on line breaks with
        // blank pieces dropped, and is rejoined with the separator. Duplicates are then removed,
        // keeping the first occurrence. Example: if the replacement yields "a\n \nb", the blank
        // middle piece is dropped and a and b are joined by the separator. An exception here, such
        // as a bad pattern, becomes a Failure.
        val systemLinesOutcome = when (val outcome = SafeCalls.run(SystemLinesReader)) {
            is Outcome.Success -> try {
                val lines = (outcome.value as List<String>).map { line ->
                    val pattern = LinePatternKey.key()
                    Regex(pattern).replace(line, LineReplacementKey.key())
                        .lines()
                        .filter { !it.isBlank() }
                        .joinToString(LineSeparatorKey.key())
                }
                Outcome.Success(lines.distinct())
            } catch (e: Throwable) {
                Outcome.Failure(e)
            }
            is Outcome.Failure -> outcome
        }
        val systemLinesSignal = when (systemLinesOutcome) {
            is Outcome.Success -> SystemLinesSignal(systemLinesOutcome.value as List<String>, StatusCollected)
            is Outcome.Failure -> SystemLinesSignal(null, StatusNotCollected)
        }

        // Locations are only read when enabled in the config; otherwise an empty list is sent.
        val locationProvider = collectors.locationProvider
        val locationConfig = collectors.locationConfig
        // Throwing inside runCatching sends a disabled config down the same path as any other
        // error. Because of this, an exception from cachedLocations also discards every cached
        // entry, leaving an empty list.
        val locationResult = runCatching {
            if (!locationConfig.enabled) {
                throw Exception()
            }
            // Cached entries come first. The current last location is appended only when toEntry
            // returns non-null, which includes the case where the timed read produced no Location.
            locationProvider.cachedLocations() + listOfNotNull(
                LocationProvider.toEntry(
                    OutcomeValues.valueOrDefault(
                        SafeCalls.runWithTimeout(block = LastLocationReader(locationProvider)),
                        null,
                    ) as Location?,
                    CurrentLocationSourceKey.key(),
                )
            )
        }
        val locationEntries = OutcomeValues.valueOrDefault(
            OutcomeConversions.fromResult(locationResult),
            emptyList<LocationEntry>(),
        ) as List<LocationEntry>
        // LocationSignal takes no status, so an empty list is the only sign that nothing was read.
        val locationSignal = LocationSignal(
            locationEntries.map { entry ->
                mapOf(LocationDataKey.key() to entry.data, LocationOriginKey.key() to entry.origin)
            }
        )

        // A failed or timed-out permission read yields an empty list. Otherwise each state is
        // encoded in provider order, 0 for granted and 1 for denied.
        val permissionStates = OutcomeValues.valueOrDefault(
            SafeCalls.runWithTimeout(block = PermissionStateReader(collectors.permissionStateProvider)),
            emptyList<PermissionState>(),
        ) as List<PermissionState>
        val permissionsSignal = PermissionsSignal(
            permissionStates.map { state ->
                when (state) {
                    PermissionGranted -> 0
                    PermissionDenied -> 1
                }
            }
        )

        // A Success carrying an empty string is still marked collected. Only a Failure gives null
        // and not collected. Network country below follows the same rule.
        val networkOperatorSignal = when (val outcome = SafeCalls.run(NetworkOperatorReader(collectors.networkInfo))) {
            is Outcome.Success -> NetworkOperatorSignal(outcome.value as String, StatusCollected)
            is Outcome.Failure -> NetworkOperatorSignal(null, StatusNotCollected)
        }

        val proxySignal = collectors.proxySignal()

        val networkCountrySignal = when (val outcome = SafeCalls.run(NetworkCountryReader(collectors.networkInfo))) {
            is Outcome.Success -> NetworkCountrySignal(outcome.value as String, StatusCollected)
            is Outcome.Failure -> NetworkCountrySignal(null, StatusNotCollected)
        }

        // The collector-provided signals at the end of this list are evaluated while the list is
        // built, so they run before onCollectionEnd and count as part of collection.
        val signals = listOf<Signal>(
            osNameSignal,
            osVersionSignal,
            totalMemorySignal,
            totalStorageSignal,
            systemPropertiesSignal,
            sensorListSignal,
            inputDeviceListSignal,
            cpuInfoSignal,
            abiListSignal,
            codecListSignal,
            batteryHealthSignal,
            kernelVersionSignal,
            sdkVersionSignal,
            clientCookieSignal,
            serverCookieSignal,
            displayValueSignal,
            displayEnabledSignal,
            displayActiveSignal,
            storedIdSignal,
            timingPairSignals.first,
            timingPairSignals.second,
            timingTripleSignals.first,
            timingTripleSignals.second,
            timingTripleSignals.third,
            secondaryTimingSignals.first,
            secondaryTimingSignals.second,
            secondaryTimingSignals.third,
            deviceIdSignal,
            advertisingIdSignal,
            gsfIdSignal,
            rootedSignal,
            emulatorSignal,
            installedAppsSignal,
            systemLinesSignal,
            locationSignal,
            permissionsSignal,
            networkOperatorSignal,
            proxySignal,
            networkCountrySignal,
            collectors.developerOptionsSignal(),
            collectors.adbEnabledSignal(),
            collectors.accessibilitySignal(),
            collectors.screenLockSignal(),
            collectors.batteryLevelSignal(),
            collectors.timezoneSignal(),
            collectors.localeSignal(),
            collectors.uptimeSignal(),
        )

        // The end listener fires before this second deadline check, so listeners see collection
        // end even when send then returns a timeout.
        onCollectionEnd.invoke()
        if (dl.isExpired()) {
            return Outcome.Failure(ClientTimeout())
        }
        // Session, visitor and linked ids are read once and reused, unchanged, by every endpoint
        // attempt.
        val sessionId = collectors.sessionId()
        val visitorId = collectors.visitorId()
        val linkedId = collectors.linkedId()

        // This initial value is returned only when the loop never assigns, that is, when endpoints
        // is empty.
        var result: Outcome = Outcome.Failure(UnknownError())

        // Tries each endpoint in turn until one succeeds or the deadline passes.
        endpoints.forEachIndexed { idx, endpoint ->
            if (result is Outcome.Success) return@forEachIndexed
            // The success check above runs first, so a deadline that passes after a successful
            // attempt does not turn that success into a timeout. This plain return leaves send
            // itself, not just the lambda, and discards any earlier Failure in favour of
            // ClientTimeout.
            if (dl.isExpired()) return Outcome.Failure(ClientTimeout())

            // A new request, with a new SignalPayload over the same signals list, is built for
            // each endpoint.
            val request = IdentificationRequest(
                endpoint,
                apikey,
                sessionId,
                visitorId,
                linkedId,
                visitorId,
                SignalPayload(signals, collectors),
                map,
                publicTransportIdentifier,
                requestContext,
                debug,
                nullableSubdomainZones,
                tag,
            )
            // The remaining time becomes the Int timeout only when it fits. Example: 3_000_000_000
            // ms exceeds Int.MAX_VALUE (2_147_483_647), so null is passed. A null remaining time
            // also gives null.
            val remaining = dl.remainingMillis()
            val requestTimeout = if (remaining != null &&
                Int.MIN_VALUE.toLong() <= remaining && remaining <= Int.MAX_VALUE.toLong()
            ) {
                remaining.toInt()
            } else {
                null
            }
            // Each attempt overwrites result, and the index lets the listeners tell the attempts
            // apart. The loop keeps going only while the latest result is a Failure.
            result = fpjsClient.send(
                request,
                requestTimeout,
                AttemptStartCallback(onAttemptStart, idx),
                AttemptEndCallback(onAttemptEnd, idx),
            )
        }
        return result
    }
}
