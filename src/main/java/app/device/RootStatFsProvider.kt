/*
 * Builds a new StatFs for the system root directory on each call.
 */
package app.device

import android.os.Environment
import android.os.StatFs

object RootStatFsProvider : () -> StatFs {
    override fun invoke(): StatFs = StatFs(Environment.getRootDirectory().absolutePath)
}
