/*
 * A single immutable map with no entries that can be serialized.
 */
package unnamed

import java.io.Serializable

@Suppress("DEPRECATION")
object EmptyMap : Map<Any?, Nothing>, Serializable {
  /**
   * Deserialization hands back this same object, so there is only ever one EmptyMap and identity
   * checks against it hold.
   */
  private fun readResolve(): Any {
    return EmptyMap
  }

  public override fun containsValue(value: Nothing) = false
  public override fun containsKey(key: Any?) = false

  public override operator fun get(key: Any?): Nothing? = null
  public override val entries: Set<Map.Entry<Any?, Nothing>>
    get() = EmptyHolder.instance

  public override val keys: Set<Any?>
    get() = EmptyHolder.instance

  public override val size: Int
    get() = 0
  public override val values: Collection<Nothing>
    get() = EmptyCollection.instance

  public override fun isEmpty() = true
  /**
   * This is equal to any empty Map of any type, which matches the hashCode of 0 required of every
   * empty map.
   */
  public override fun equals(other: Any?) = other is Map<*, *> && other.isEmpty()
	public override fun toString () = "{}"
	public override fun hashCode () = 0
}
