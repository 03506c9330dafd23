package unnamed

/**
 * Declares no members.
 */
class EmptyPlaceholder2
