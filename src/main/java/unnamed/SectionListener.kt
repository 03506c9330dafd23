/*
 * Declares one callback receiving a section id and title, both nullable.
 */
package unnamed

interface SectionListener {
    fun onSectionSelected(sectionId: String?, sectionTitle: String?)
}
