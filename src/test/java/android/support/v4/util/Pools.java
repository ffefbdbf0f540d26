// Test helper: Fresco 1.13's image pipeline still loads the old support library's object pools at run time;
// these hand on to androidx's, so Fresco can be initialised under Robolectric.
package android.support.v4.util;

public final class Pools {
    public interface Pool<T> extends androidx.core.util.Pools.Pool<T> {
    }

    public static class SimplePool<T> extends androidx.core.util.Pools.SimplePool<T> implements Pool<T> {
        public SimplePool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }

    public static class SynchronizedPool<T> extends androidx.core.util.Pools.SynchronizedPool<T> implements Pool<T> {
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }

    private Pools() {
    }
}
