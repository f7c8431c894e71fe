/*
 * Reads the package's requested permissions together with their flags and returns them as a
 * name-to-flag map. The result is a failure holding Unit if either input is null or any step
 * throws.
 */
package app.device

import android.content.pm.PackageManager

class PermissionsReader(
    private val packageManager: PackageManager?,
    private val packageName: String?,
) {
    fun retrieve(): Outcome<Unit, Map<String, Int>> {
        val manager = packageManager ?: return Failure(Unit)
        val name = packageName ?: return Failure(Unit)
        val outcome = ResultUtils.fromResult(
            runCatching {
                val result = manager.getPackageInfo(name, PackageManager.GET_PERMISSIONS)!!

                val permissionsList = result.requestedPermissions!!

                val flagsList = result.requestedPermissionsFlags!!

                // Names and flags are paired by index, so arrays of different lengths abort as a
                // failure.
                if (permissionsList.size != flagsList.size) throw IllegalStateException()

                // If a name appears twice, toMap keeps the flag of its last occurrence.
                permissionsList.toList().zip(flagsList.toList())
                    .filter { it.second != null }
                    .toMap()
            },
        )
        return when (outcome) {
            is Success -> outcome
            is Failure -> Failure(Unit)
        }
    }
}
