/*
 * Reads a List property marked with MoshiQualifier whose JSON may be either an array or an object.
 * The factory builds two delegates: a plain list adapter for the declared type and a Map<String,
 * element> adapter. fromJson peeks at the next token to choose between them. The adapter only
 * deserializes, and toJson always throws.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads a list from a JSON array, or from the values of a JSON object.
 */
class ListFromListOrMapAdapter(
    private val delegateAdapter: JsonAdapter<List<Any>>,
    private val elementAdapter: JsonAdapter<Map<String,Any>>
) : JsonAdapter<Any>() {

    companion object {
        val FACTORY = ListFromListOrMapFactory()
    }

    override fun fromJson(reader: JsonReader): Any? {
        when (reader.peek()) {
            // For an object the values are collected in the map's order into a list; the keys are
            // dropped.
            JsonReader.Token.BEGIN_OBJECT -> return elementAdapter.fromJson(reader)?.values?.let { it.toList() }
            // Arrays are decoded by the list adapter that was built without the qualifier, so they
            // get normal list handling.
            JsonReader.Token.BEGIN_ARRAY -> return delegateAdapter.fromJson(reader)
            else -> {
                reader.skipValue()
            }
        }
        // Null and scalar tokens are skipped and give an empty list.
        return emptyList<Any>()

    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        throw UnsupportedOperationException("ListFromListOrMapAdapter is only used to deserialize objects")
    }

    class ListFromListOrMapFactory : Factory {

        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Returns null when the qualifier is absent, which lets Moshi try other factories.
            val nextAnnotations =
                Types.nextAnnotations(annotations, MoshiQualifier::class.java) ?: return null

            // Only a property declared as List passes; a concrete type such as ArrayList has a
            // different raw type and is rejected.
            if (Types.getRawType(type) !== MutableList::class.java) {
                throw IllegalArgumentException("Only lists may be annotated with @ListFromListOrMap. Found: $type")
            }

            // The element type comes from List<E>, so object values decode as E. For example,
            // {"a":x,"b":y} gives [x, y].
            val elementType = Types.collectionElementType(type, MutableList::class.java)
            // The remaining annotations no longer include the qualifier, so this lookup does not
            // come back to this factory.
            val listAdapter: JsonAdapter<List<Any>?> = moshi.adapter(type, nextAnnotations)
            val mapAdapter =
                moshi.adapter<Map<String, Any>>(
                    Types.newParameterizedType(
                        MutableMap::class.java,
                        String::class.java,
                        elementType
                    )
                )

            return ListFromListOrMapAdapter(
                listAdapter as JsonAdapter<List<Any>>,
                mapAdapter
            )
        }
    }
}
