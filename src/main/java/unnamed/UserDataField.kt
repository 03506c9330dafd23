/*
 * A serializable pairing of a title with its list of paragraphs.
 */
package unnamed

import java.io.Serializable

class UserDataField(
        val title: String,
        val paragraphs: List<String>
) : Serializable {

}
