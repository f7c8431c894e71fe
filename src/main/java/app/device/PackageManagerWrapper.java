package app.device;

import android.content.pm.PackageManager;

/**
 * Holds the PackageManager passed in at construction.
 */
public final class PackageManagerWrapper {
    public final PackageManager packageManager;

    public PackageManagerWrapper(PackageManager packageManager) {
        this.packageManager = packageManager;
    }
}
