package app.device;

import android.content.ContentResolver;

/**
 * Holds the ContentResolver passed in at construction.
 */
public final class ResolverWrapper {
    public final ContentResolver resolver;

    public ResolverWrapper(ContentResolver resolver) {
        this.resolver = resolver;
    }
}
