/*
 * Returns the package name from the context's application info and ignores the scope.
 */
package app.device

import android.content.Context

class PackageNameLambda(
    private val context: Context
) : (LocationScope) -> String {
    override fun invoke(scope: LocationScope): String = context.applicationInfo.packageName
}
