package unnamed

/**
 * Holds a period name and its team values; either may be null.
 */
data class StepViewModel(val periodName: String?, val teamValues: List<Int>?)
