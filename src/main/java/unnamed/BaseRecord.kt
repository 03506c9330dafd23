/*
 * Declares an open, module-internal record type that adds nothing to RecordBase.
 */
package unnamed

internal open class BaseRecord : RecordBase()
