/*
 * Summarizes the user setup: the number of profiles the user manager lists, whether this is a
 * managed profile, and whether it is the system user.
 */
package app.device

import android.annotation.SuppressLint
import android.os.Build

class UserProfilesLambda(
    private val userManager: SensorReading
) : (LocationScope) -> Any {
    @Suppress("ReturnCount")
    override fun invoke(scope: LocationScope): Any = with(userManager.userManager) {
        val userProfileCount = userProfiles.size
        @SuppressLint("NewApi")
        val isManagedProfile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.isManagedProfile
        } else null
        val isSystemUser = this.isSystemUser
        UserProfileInfo(
            userProfileCount,
            isManagedProfile,
            isSystemUser
        )
    }
}
