/*
 * Holds wishlist data as string-keyed maps and gives filtered copies that drop entries whose
 * values are null or empty; setWishlists swaps both wishlist maps together.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.APIEntity
import java.io.Serializable

class WishlistData : APIEntity(), Serializable {

    /**
     * Returns the stored map itself, so changes made through it change this object.
     */
    fun getWishlist(): HashMap<String, List<String>> = wishlist

    fun getWishlistOther(): HashMap<String, String> = wishlistOther

    var fields: HashMap<String, String> = HashMap()

    val nonEmptyFields: Map<String, String>
        get() = (fields).filterValues { !it.isNullOrEmpty() }

    private var wishlistOther: HashMap<String, String> = HashMap()
    private var wishlist: HashMap<String, List<String>> = HashMap()

    val nonEmptyWishlist: HashMap<String, List<String>>
        get() = (wishlist).filterTo(LinkedHashMap()) { !it.value.isNullOrEmpty() }

    val nonEmptyWishlistOther: Map<String, String>
        get() = (wishlistOther).filterValues { !it.isNullOrEmpty() }

    fun setWishlists(wishlistOtherMap: HashMap<String, String>, wishlistMap: HashMap<String, List<String>>) {
        // Keeps the passed maps as they are, without copying.
        wishlist = wishlistMap
        wishlistOther = wishlistOtherMap
    }
}
