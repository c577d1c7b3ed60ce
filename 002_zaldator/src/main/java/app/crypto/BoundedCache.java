package app.crypto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small cache that keeps at most a fixed number of entries and drops the least recently used one
 * when a new entry would exceed that number. Safe for use from several threads.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class BoundedCache<K, V> {

    private final Map<K, V> entries;

    public BoundedCache(final int capacity) {
        // The true selects access order: a get, not only a put, makes an entry the most recent.
        // That is what makes the eviction least recently used.
        this.entries = new LinkedHashMap<K, V>(16, 0.75f, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // This is checked after each insert. With capacity 2, putting a third key drops
                // the one touched longest ago.
                return size() > capacity;
            }
        };
    }

    /**
     * Returns the value kept for the key, or null when there is none.
     */
    public synchronized V get(Object key) {
        // The lock is needed even for reads, because in access order a get reorders the map.
        return entries.get(key);
    }

    public synchronized V put(K key, V value) {
        return entries.put(key, value);
    }
}
