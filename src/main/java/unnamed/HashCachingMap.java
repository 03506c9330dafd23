package unnamed;

/**
 * A map that caches its hash code and resets the cache on every modification.
 *
 * @param <K> key type.
 * @param <V> value type.
 */
public final class HashCachingMap<K,V> extends IndexedMap<K,V> {
    /**
     * Every mutating override resets this to 0; a new mutator that skips the reset would leave
     * hashCode returning a stale value.
     */
    private int cachedHash;

    @Override
    public void clear() {
        cachedHash = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero means "not computed", so a map whose real hash is 0 is recomputed on every call.
        if(cachedHash == 0) {
            cachedHash = super.hashCode();
        }
        return cachedHash;
    }

    @Override
    public void putAll(SourceMap<? extends K, ? extends V> map) {
        cachedHash = 0;
        super.putAll(map);
    }

    @Override
    public V removeAt(int index) {
        cachedHash = 0;
        return super.removeAt(index);
    }

    @Override
    public V setValueAt(int index, V value) {
        cachedHash = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V put(K key, V value) {
        cachedHash = 0;
        return super.put(key, value);
    }
}
