/*
 * Models an inclusive Int range with step 1 whose bounds come from its first and last elements.
 * Any range whose first element exceeds its last is empty, equals every other empty range and
 * hashes to -1.
 */
package unnamed

class IntRangeValue(start: Int , endInclusive: Int) : Range<Int>,  IntStepRange(start, endInclusive, 1){
    override val start: Int
        get() = firstElement()
    override val endInclusive: Int
        get() = lastElement()

    override fun equals(other: Any?): Boolean {
        return other is IntRangeValue && (isEmpty() && other.isEmpty() ||
                firstElement() == other.firstElement() && lastElement() == other.lastElement())
    }

    override fun hashCode(): Int {
        // First element 3 and last element 5 hash to 31*3+5 = 98 and print as 3..5.
        return if (isEmpty()) -1 else 31 * firstElement() + lastElement()
    }

    override fun isEmpty(): Boolean {
        return firstElement() > lastElement()
    }

    override fun toString(): String {
        return "${firstElement()}..${lastElement()}"
    }
    companion object {
        private val EMPTY = IntRangeValue(1, 0);
        val empty: IntRangeValue
            get() {
                return EMPTY
            }

    }
}
