package unnamed;

/**
 * Single test over any Object; callers cast the argument themselves.
 */
public interface Predicate
{
    boolean test(Object paramObject);
}
