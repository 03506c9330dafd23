/*
 * Parses a string as a Long in the given radix and returns null instead of throwing for empty,
 * malformed or overflowing input. Digits are accumulated as a negative number, because
 * Long.MIN_VALUE has no positive counterpart. The sign is flipped at the end for non-negative
 * results.
 */
package unnamed

public fun String.toLongOrNull(): Long? {
    return this.toLongOrNull(10)
}

public fun String.toLongOrNull(radix: Int): Long? {
    NumberUtils.checkRadix(radix)
    val length = this.length
    if (length == 0) return null
    var index: Int
    val firstChar = this[0]
    val isNegative: Boolean
    val limit: Long
    // Any first character below '0' must be a sign. A lone sign, or any other such character,
    // returns null.
    if (firstChar < '0') {
        if (length == 1) return null
        index = 1
        if (firstChar == '-') {
            isNegative = true
            limit = Long.MIN_VALUE
        } else if (firstChar == '+') {
            isNegative = false
            // For positive input, the negative accumulator may not go below -Long.MAX_VALUE.
            limit = -Long.MAX_VALUE
        } else {
            return null
        }
    } else {
        index = 0
        isNegative = false
        limit = -Long.MAX_VALUE
    }
    var result = 0L
    // Starts at the bound for radix 36 and is narrowed to limit / radix when first reached
    var limitBeforeMul = -256204778801521550L
    while (index < length) {
        val digit = NumberUtils.digitOf(this[index++], radix)
        // A negative value from digitOf rejects the whole string.
        if ((digit < 0)) {
            return null
        } else {
            if ((result < limitBeforeMul)) {
                if ((limitBeforeMul != -256204778801521550L)) {
                    return null
                } else {
                    limitBeforeMul = limit / radix
                    if ((result < limitBeforeMul)) {
                        return null
                    }
                }
            }
            // For example, parsing "-12" in radix 10 gives 0*10-1 = -1, then -1*10-2 = -12.
            // Because isNegative is true, it returns -12. Parsing "12" gives the same accumulator,
            // and the sign is flipped to return 12.
            result = (result * radix)
            // This rejects the string if subtracting the digit would pass the limit.
            if ((result < (limit + digit))) {
                return null
            }
            result -= digit
        }
    }
    return if (isNegative) {
        result
    } else -result
}
