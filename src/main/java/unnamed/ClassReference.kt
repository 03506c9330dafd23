/*
 * Wraps a Java class as a ClassSource whose equality and hash depend only on that class.
 */
package unnamed

class ClassReference(jClass: Class<*>, moduleName: String) : ClassSource {

    override val type: Class<*> = jClass

    override fun equals(other: Any?) = other is ClassReference && type == other.type

    override fun hashCode() = type.hashCode()

    override fun toString() = "$type (Kotlin reflection is not available)"
}
