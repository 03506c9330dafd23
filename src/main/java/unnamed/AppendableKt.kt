/*
 * Appends one element to an Appendable: through the transform when one is given, otherwise as a
 * character sequence, a single Char, or its toString text.
 */
package unnamed

fun <T> Appendable.appendElement (element: T, transform: SingleArgFunction<in T, out CharSequence>?) {
    if (transform != null) {
        this.append(transform.invoke(element))
    } else {
        // Null goes down this branch too, and the Appendable decides how null is written.
        if (element == null || element is CharSequence?) {
            this.append(element as CharSequence?)
        } else if (element is Char) {
            this.append(element)
        } else {
            this.append(element.toString())
        }
    }
}
