/*
 * A value object for a selectable wish item that can be serialized. Its equality and hash code are
 * based on all five fields, including the mutable isSelected flag.
 */
package unnamed

import java.io.Serializable

class AvailabilityWorkflowWishItem(
    val id: String,
    val title: String,
    val idPicture: String,
    val text: String,
    var isSelected: Boolean
) : Serializable {
    /**
     * Because isSelected is part of the hash, toggling it changes the hash code. An item used as a
     * HashMap key or HashSet element must not be toggled while it is stored there.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + idPicture.hashCode()
        result = 31 * result + text.hashCode()
        // A selected item adds 1 and an unselected one adds 0.
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AvailabilityWorkflowWishItem) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (idPicture != other.idPicture) return false
        if (text != other.text) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun toString() =
        "AvailabilityWorkflowWishItem(id=$id, title=$title, idPicture=$idPicture, text=$text, isSelected=$isSelected)"
}
