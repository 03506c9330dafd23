/*
 * Reflection helpers that test whether a Type is primitive and map primitive classes to their
 * wrappers.
 */
package unnamed;

import java.lang.reflect.Type;

public final class TypeUtils {
    /**
     * Only Class instances can be primitive, so parameterized and other Type implementations give
     * false.
     */
    public static boolean isPrimitive(Type type) {
        return (type instanceof Class) && ((Class) type).isPrimitive();
    }

    /**
     * Maps the eight primitives and void to their wrappers, for example int.class to
     * Integer.class. Any other class, including the wrappers themselves, is returned unchanged.
     */
    public static <T> Class<T> wrapPrimitive(Class<T> classType) {
        if (classType == Integer.TYPE) {
            return (Class<T>) Integer.class;
        }
        if (classType == Float.TYPE) {
            return (Class<T>) Float.class;
        }
        if (classType == Byte.TYPE) {
            return (Class<T>) Byte.class;
        }
        if (classType == Double.TYPE) {
            return (Class<T>) Double.class;
        }
        if (classType == Long.TYPE) {
            return (Class<T>) Long.class;
        }
        if (classType == Character.TYPE) {
            return (Class<T>) Character.class;
        }
        if (classType == Boolean.TYPE) {
            return (Class<T>) Boolean.class;
        }
        if (classType == Short.TYPE) {
            return (Class<T>) Short.class;
        }
        if (classType == Void.TYPE) {
            return (Class<T>) Void.class;
        }
        return classType;
    }
}
