/*
 * Pairs two Class tokens with a factory that builds a P from an mn1 of B.
 */
package unnamed;

public interface ClassPairBridge<B, P> {

    Class<B> getFirstClass();

    Class<P> getSecondClass();

    P create(mn1<B> source);
}
