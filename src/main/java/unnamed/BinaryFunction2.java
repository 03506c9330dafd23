/*
 * Generic two-argument function that returns a result of type R.
 */
package unnamed;

public interface BinaryFunction2<T1, T2, R> {

    R apply(T1 t1, T2 t2);
}
