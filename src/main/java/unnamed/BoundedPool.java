/*
 * Fixed-capacity object pool that keeps its free objects in an array used as a stack. release
 * pushes at index size and acquire pops from size - 1, so the most recently released object comes
 * back first. acquire returns null when the pool is empty.
 */
package unnamed;

public class BoundedPool<T> implements Pool<T> {
    private final Object[] pool;
    
    private int size;
    
    public BoundedPool(int maxSize) {
        // A capacity of zero or less is rejected, so the array always has at least one slot.
        if(maxSize <= 0) throw new IllegalArgumentException("The max pool size must be > 0");
        
        pool = new Object[maxSize];
    }
    
    private boolean contains(T instance) {
        for(int i = 0; i < size; i++) {
            // Compares by identity, not equals, so two equal but distinct objects can both be
            // pooled.
            if(pool[i] == instance) return true;
        }
        
        return false;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if(size > 0) {
            T result = (T) pool[size - 1];
            // Clearing the slot means the pool no longer holds a reference to the object it hands
            // out.
            pool[size - 1] = null;
            size--;
            return result;
        }
        
        return null;
    }
    
    @Override
    public boolean release(T instance) {
        // Scans every pooled slot, so the cost grows with size. Releasing the same instance twice
        // throws.
        if(contains(instance))
            throw new IllegalStateException("Already in the pool!");
        
        if(size < pool.length) {
            pool[size] = instance;
            size++;
            return true;
        }
        
        // When all slots are taken the instance is not stored, and false is returned.
        return false;
    }
}
