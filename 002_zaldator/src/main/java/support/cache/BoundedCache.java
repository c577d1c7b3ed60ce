package support.cache;

/**
 * The same bounded cache as {@link app.crypto.BoundedCache}, under the name its callers here use.
 *
 * @param <K> key type
 * @param <V> value type
 */
public class BoundedCache<K, V> extends app.crypto.BoundedCache<K, V> {

    /**
     * The capacity is passed up unchanged; the bounding rules are the parent's.
     */
    public BoundedCache(int capacity) {
        super(capacity);
    }
}
