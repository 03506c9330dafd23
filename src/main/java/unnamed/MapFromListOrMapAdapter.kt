/*
 * Reads map-typed properties marked with MapFromListOrMap that may arrive either as a JSON array
 * or as a JSON object. The factory builds two delegate adapters for the annotated type: one for
 * the map itself and one for a list of its value type. fromJson then chooses between them by
 * peeking at the next token. Writing is not supported.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.to
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/*
 * this Moshi JSON Adapter parses Lists or Maps of objects into Maps of String to type;
 * a list becomes a map keyed by the element index
 */
class MapFromListOrMapAdapter(private val delegateAdapter: JsonAdapter<Map<String, Any?>>, private val elementAdapter: JsonAdapter<List<Any?>>) : JsonAdapter<Any>() {

    internal class MapFromListOrMapAdapterFactory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Returning null when the annotation is absent lets Moshi move on to other factories.
            // The remaining annotations leave out MapFromListOrMap, so asking for the map adapter
            // with them does not come back to this factory.
            val delegateAnnotations = Types.nextAnnotations(annotations, MapFromListOrMap::class.java)
                    ?: return null
            if (Types.getRawType(type) != Map::class.java) {
                throw IllegalArgumentException("Only maps may be annotated with @MapFromListOrMap. Found: $type")
            }
            // Index 1 is the map's value type, for example String for Map<String, String>. The
            // cast needs the declared type to carry type arguments.
            val elementType = (type as ParameterizedType).actualTypeArguments[1]
            val mapAdapter = moshi.adapter<Map<String, Any?>>(type, delegateAnnotations) as JsonAdapter<Map<String, Any?>>
            val listAdapter = moshi.adapter<List<Any?>>(Types.newParameterizedType(List::class.java, elementType)) as JsonAdapter<List<Any?>>

            return MapFromListOrMapAdapter(mapAdapter, listAdapter)
        }
    }

    override fun fromJson(reader: JsonReader): Any? {
        when (reader.peek()) {
            JsonReader.Token.BEGIN_ARRAY -> {
                var index = 0
                // Each element is keyed by its position as a string, so ["a","b"] becomes {"0":
                // "a", "1": "b"}.
                return elementAdapter.fromJson(reader)?.map { (index++).toString() to it }?.toMap()
            }
            // Any other token, such as null or a scalar, is skipped and yields an empty map.
            JsonReader.Token.BEGIN_OBJECT -> return delegateAdapter.fromJson(reader)
            else -> {
                // skipValue consumes the whole value, so the reader is left positioned on whatever
                // follows it.
                reader.skipValue()
                return emptyMap<String, Any>()
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        throw UnsupportedOperationException("MapFromListOrMapAdapter is only used to deserialize objects")
    }

    companion object {
        internal val FACTORY: JsonAdapter.Factory = MapFromListOrMapAdapterFactory()
    }
}
