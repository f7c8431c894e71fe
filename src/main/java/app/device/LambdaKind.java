package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class LambdaKind extends SignalKind {
    public static final LambdaKind INSTANCE = new LambdaKind();
}
