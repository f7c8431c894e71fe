package app.device;

/**
 * Shared single instance; use INSTANCE rather than creating new ones.
 */
public final class PsiKind extends SignalKind {
    public static final PsiKind INSTANCE = new PsiKind();
}
