package unnamed

import java.io.Serializable

/**
 * A profile that can be put on the availability wish list: the option id, its title, the picture
 * and HTML text that describe it, and whether it is chosen.
 */
class AvailabilityWishItem(
    val id: String,
    val title: String,
    val idPicture: String,
    val text: String,
    var isSelected: Boolean
) : Serializable
