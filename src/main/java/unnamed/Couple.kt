/*
 * Pair of two values whose equals, hashCode and toString all use both values, with null hashing as
 * 0. For example, hash codes 1 and 2 combine to 31 * 1 + 2 = 33.
 */
package unnamed

import java.io.Serializable

data class Couple<A, B>(private val first: A, private val second: B) : Serializable {

    fun getFirstValue(): A {
        return first
    }

    fun getSecondValue(): B {
        return second
    }

    override fun toString(): String {
        return "($first, $second)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Couple<*, *>) return false

        return first == other.first && second == other.second

    }

    override fun hashCode(): Int {
        var result = first?.hashCode() ?: 0
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }

}
