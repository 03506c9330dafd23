/*
 * Makes reflective members accessible by turning off Java access checks.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

final class ReflectionAccessor extends ReflectionAccessorBase {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
