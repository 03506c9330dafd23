package unnamed

/**
 * Number words of the level rules text, by count ("two" questions to pass the level).
 */
object LevelRules {
    /**
     * Indexed by count, 0 to 10: names[2] is "two"; 11 or more is out of bounds.
     */
    @JvmField
    val names = arrayOf("zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten")
}
