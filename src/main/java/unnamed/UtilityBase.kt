package unnamed

/**
 * The private constructor means this class can never be instantiated or subclassed from outside.
 */
abstract class UtilityBase private constructor() {
}
