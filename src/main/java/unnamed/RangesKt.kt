/*
 * Int helpers that clamp a value to a bound or range, and that build descending progressions and
 * half-open ranges.
 */
package unnamed

fun Int.coerceAtLeast (minimumValue: Int) : Int {
    return if (this < minimumValue) minimumValue else this
}

fun Int.coerceAtMost (maximumValue: Int) : Int {
    return if (this > maximumValue) maximumValue else this
}

fun Int.coerceIn (minimumValue: Int, maximumValue: Int) : Int {
    // An inverted range is rejected before any clamping, so 3.coerceIn(5, 1) throws.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    if (this < minimumValue) return minimumValue
    if (this > maximumValue) return maximumValue
    return this
}

infix fun Int.downTo (to: Int) : IntProgressionValue {
    // The step of -1 makes the progression run from this down to the target.
    return IntProgressionValue.create(this, to, -1)
}

/**
 * The end is exclusive: 3 until 6 builds IntRangeValue(3, 5).
 */
infix fun Int.until (to: Int) : IntRangeValue {
    // nothing lies below the smallest Int, and to - 1 would overflow
    if (to <= Integer.MIN_VALUE) return IntRangeValue.EMPTY else return IntRangeValue(this, to - 1)
}
