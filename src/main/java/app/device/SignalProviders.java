package app.device;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SignalProviders {
    /**
     * Built on first access and then reused for later reads.
     */
    public final Lazy lazy = LazyKt.lazy(SignalProvidersLambda.INSTANCE);
}
