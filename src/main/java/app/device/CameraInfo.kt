/*
 * Holds a camera's name, type and orientation as plain strings.
 */
package app.device

data class CameraInfo(
    val cameraName: String,
    val cameraType: String,
    val cameraOrientation: String
)
