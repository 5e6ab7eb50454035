package app.core;

/**
 * A cache that drops its least recently used entries past maxSize; the platform's LruCache does
 * the work.
 */
class LruCache<K, V> extends android.util.LruCache<K, V> {

    LruCache(int maxSize) {
        super(maxSize);
    }
}
