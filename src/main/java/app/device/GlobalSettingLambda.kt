package app.device

import android.provider.Settings

class GlobalSettingLambda(private val store: ResolverHolderTwo) : () -> String? {
    override fun invoke(): String? {
        // This returns null if the setting is absent.
        return Settings.Global.getString(store.contentResolver, r0_2.b.a())
    }
}
