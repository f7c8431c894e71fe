package app.device;

import android.content.ContentResolver;

/**
 * Holds the ContentResolver passed in at construction.
 */
public final class ResolverHolderTwo {
    public final ContentResolver resolver;

    public ResolverHolderTwo(ContentResolver resolver) {
        this.resolver = resolver;
    }
}
