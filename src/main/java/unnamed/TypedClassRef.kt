/*
 * A DeclarationContainer that also carries a type parameter, adding no members.
 */
package unnamed

interface TypedClassRef<T> : DeclarationContainer
