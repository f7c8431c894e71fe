package app.device;

/**
 * Binds a String value and status to PsiKind's key.
 */
public final class PsiSignal extends Signal {
    public PsiSignal(String value, SignalStatus status) {
        super(PsiKind.INSTANCE.key(), value, status);
    }
}
