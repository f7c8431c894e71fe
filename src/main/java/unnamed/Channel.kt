/*
 * Maps a one-character channel code to a platform display name. Several codes share a name, and
 * unknown codes and null both yield null.
 */
package unnamed

object Channel {
    fun toPlatformName(type: String?): String? {
        return when (type) {
            "1", "X", "W" -> "Desktop"
            "T" -> "iPhone/iPad"
            "6", "U" -> "Android"
            "5" -> "iPhone/iPad"
            "4" -> "Web"
            "3" -> "Mobile"
            "2" -> "FIX"
            "0" -> "ae_version"
            else -> null
        }
    }
}
