package unnamed;

import android.support.v4.util.Pools.Pool;
import android.support.v4.util.Pools.SimplePool;
import android.support.v4.util.Pools.SynchronizedPool;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides factory methods for creating commonly used {@link Pool} implementations.
 */
public final class FactoryPools {

    /**
     * Shared by every pool made through createPool. The unchecked cast in getNoopResetter works
     * for any element type because reset never touches its argument.
     */
    private static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing.
        }
    };

    /**
     * An interface to allow arbitrary objects to be reused.
     */
    public interface Poolable {
        /**
         * FactoryPool clears this guard's flag on acquire and sets it on release, so an object can
         * call checkNotReleased to detect use after release.
         */
        ReleaseGuard getReleaseGuard();
    }

    /**
     * An interface to create objects to fill a pool.
     *
     * @param <T> The type of object that will be created.
     */
    public interface Factory<T> {
        /**
         * Return a new instance of the object.
         */
        T create();
    }

    /**
     * An interface to reset objects before being put back in a pool.
     *
     * @param <T> The type of object that will be reset.
     */
    public interface Resetter<T> {

        /**
         * Resets the given object to be used again.
         *
         * @param object to be reset
         */
        void reset(T object);

    }

    /**
     * Create a {@link Pool} that uses {@link android.support.v4.util.Pools.SimplePool}.
     *
     * @param size Decides how many instances of item we can hold at the same time in the cache.
     * @param factory responsible for creating the item
     */
    public static <T extends Poolable> Pool<T> createSimplePool(int size, Factory<T> factory) {
        // SimplePool does no locking, so a pool built here must be used from one thread only.
        Pool<T> pool = new SimplePool<>(size);
        return createPool(pool, factory);
    }

    /**
     * Create a thread safe {@link Pool} that uses
     * {@link android.support.v4.util.Pools.SynchronizedPool} as caching mechanism.
     *
     * @param size Decides how many instances of item we can hold at the same time in the cache.
     * @param factory responsible for creating the item
     */
    public static <T extends Poolable> Pool<T> createSynchronizedPool(int size,
            Factory<T> factory) {
        // SynchronizedPool locks acquire and release, so this pool may be shared across threads.
        Pool<T> pool = new SynchronizedPool<>(size);
        return createPool(pool, factory);
    }

    /**
     * @return A {@link Pool} of lists with a maximum size of 20.
     * @see #createListPool(int)
     */
    public static <T> Pool<List<T>> createDefaultListPool() {
        // Twenty is the number of idle lists kept for reuse, not a cap on live lists. When the
        // pool is empty, acquire creates a new ArrayList.
        return createListPool(20);
    }

    /**
     * Create a pool of lists with the size maxPoolSize, clearing each list on release.
     */
    public static <T> Pool<List<T>> createListPool(int maxPoolSize) {
        SynchronizedPool<List<T>> pool = new SynchronizedPool<>(maxPoolSize);
        Factory<List<T>> factory = new Factory<List<T>>() {
            @Override
            public List<T> create() {
                return new ArrayList<>();
            }
        };
        Resetter<List<T>> resetter = new Resetter<List<T>>() {
            @Override
            public void reset(List<T> object) {
                // Clearing on release stops a reused list from carrying entries over to its next
                // holder.
                object.clear();
            }
        };
        return wrapPool(pool, factory, resetter);
    }

    /**
     * Poolable objects get a no-op resetter, so only their release guard changes between uses.
     */
    private static <T extends Poolable> Pool<T> createPool(Pool<T> pool, Factory<T> factory) {
        Resetter<T> resetter = getNoopResetter();
        return wrapPool(pool, factory, resetter);
    }

    private static <T> Pool<T> wrapPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> getNoopResetter() {
        return (Resetter<T>) noopResetter;
    }

    /**
     * acquire never returns null: an empty inner pool falls back to the factory. When the inner
     * pool is full, it drops the released object and release returns false.
     */
    private static final class FactoryPool<T> implements Pool<T> {
        private final Factory<T> factory;
        private final Resetter<T> resetter;
        private final Pool<T> pool;

        FactoryPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // The flag is cleared for new and reused objects alike, so every handed-out object
            // starts unreleased.
            if (result instanceof Poolable) {
                ((Poolable)result).getReleaseGuard().setReleased(false);
            }

            return result;
        }

        @Override
        public boolean release(T instance) {
            // The guard is marked and the object reset before the inner pool gets it, so another
            // thread never acquires an unreset object. The flag is set even when a full pool then
            // drops the instance.
            if (instance instanceof Poolable) {
                ((Poolable)instance).getReleaseGuard().setReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
