/*
 * A serializable request entity made of two optional maps. One maps keys to single strings and the
 * other maps keys to string lists. Its toJson flattens both maps into a single JSON object.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Types
import java.io.Serializable

@JsonClass(generateAdapter = true)
class AvailabilityRequestUserData : APIEntity, Serializable {
    var contentFieldSimpleMap: Map<String, String>? = null
    var contentFieldMultipleMap: Map<String, List<String>>? = null

    constructor(contentFieldSimpleMap: Map<String, String>? = null, contentFieldMultipleMap: Map<String, List<String>>? = null) : super(){
        this.contentFieldSimpleMap = contentFieldSimpleMap
        this.contentFieldMultipleMap = contentFieldMultipleMap
    }

    override fun toJson(): String {
        // Keys from both maps land at the top level; on a shared key the list map wins because it
        // is added last, so simple {"a":"x"} with multiple {"a":["y"]} gives {"a":["y"]}. A null
        // map counts as empty.
        val newMap = mapOf<String, Any>().plus(contentFieldSimpleMap ?: mapOf())
            .plus(contentFieldMultipleMap ?: mapOf())
        // A fresh Map<String, Any> adapter is looked up from the shared Moshi instance on every
        // call.
        val jsonAdapter = APIEntityAdapterFactory.getMoshi().adapter<Map<String,Any>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

        return jsonAdapter.toJson(newMap)
    }
}
