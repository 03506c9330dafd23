package unnamed

/**
 * A row of the company switcher: a company, the about-the-platform entry or the request-access
 * entry (the subclasses in this package).
 */
sealed class UtilityBase
