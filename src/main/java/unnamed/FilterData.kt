/*
 * Serializable id and name pair with data-class equality and copying.
 */
package unnamed

import java.io.Serializable

data class FilterData(val id: String, val name: String) : Serializable
