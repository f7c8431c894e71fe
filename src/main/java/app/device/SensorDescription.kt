package app.device

/**
 * One sensor of the device, by name and vendor.
 */
data class SensorDescription(val name: String, val vendor: String)
