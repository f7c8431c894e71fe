package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class AzureKind extends SignalKind {
    public static final AzureKind INSTANCE = new AzureKind();
}
