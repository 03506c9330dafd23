package unnamed

/**
 * Yields first, first+step, ... and stops on landing on end or when the next step would pass
 * end.
 */
class IntRangeIterator(first: Int, private val end: Int, private val step: Int) : IntIterator() {
    private var more: Boolean = if (step > 0) first <= end else first >= end
    private var next: Int = if (more) first else end

    override fun hasNext(): Boolean = more

    override fun nextInt(): Int {
        if (!more) throw NoSuchElementException()
        val result = next
        if (result == end || (if (step > 0) result.toLong() + step > end else result.toLong() + step < end)) more = false  else next += step
        return result
    }
}
