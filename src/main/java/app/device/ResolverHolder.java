package app.device;

import android.content.ContentResolver;

/**
 * Holds the ContentResolver passed in at construction.
 */
public final class ResolverHolder {
    public final ContentResolver resolver;

    public ResolverHolder(ContentResolver resolver) {
        this.resolver = resolver;
    }
}
