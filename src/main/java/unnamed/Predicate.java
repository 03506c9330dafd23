/*
 * Declares one yes-or-no test applied to an arbitrary object.
 */
package unnamed;

import io.reactivex.Single;

public interface Predicate
{
    boolean test(Object paramObject);
}
