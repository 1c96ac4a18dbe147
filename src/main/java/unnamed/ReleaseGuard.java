package unnamed;

/**
 * Guards against using an object after it has been released back to a pool.
 *
 * @see #create()
 */
public abstract class ReleaseGuard {
    /**
     * Returns a concrete {@link ReleaseGuard} implementation.
     */
    public static ReleaseGuard create() {
        return new DefaultReleaseGuard();
    }

    /**
     * The private constructor limits subclasses to nested classes, so create is the only source of
     * instances.
     */
    private ReleaseGuard() {}

    /**
     * Causes an exception to be thrown if the object is released.
     */
    public abstract void checkNotReleased();

    /**
     * Package-private, so only code in this package, such as FactoryPool, can toggle the flag.
     */
    abstract void setReleased(boolean released);

    private static class DefaultReleaseGuard extends ReleaseGuard {
        /**
         * volatile, so a release on one thread is seen by checkNotReleased on another.
         */
        private volatile boolean released;

        @Override
        public void checkNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }
    }
}
