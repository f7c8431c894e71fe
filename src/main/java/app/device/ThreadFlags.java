package app.device;

public abstract class ThreadFlags {
    /**
     * One slot per thread; a value set on one thread is invisible to others.
     */
    public static final java.lang.ThreadLocal flag = new ThreadLocal();
}
