/*
 * Converts JSON arrays to and from Kotlin ArrayList values with Moshi. The nested factory answers
 * only unannotated ArrayList types. It reads the element type from the generic type, asks Moshi
 * for that element's adapter, and wraps it in the outer adapter made null safe. toJson writes each
 * element through the element adapter, and fromJson reads elements until the array ends.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class ArrayListJsonAdapter<T>(private val elementAdapter: JsonAdapter<T>) : JsonAdapter<ArrayList<T>>() {

    override fun toJson(writer : JsonWriter, value : ArrayList<T>?) {

        value?.let { list ->
            writer.beginArray()
            list.forEach { item -> elementAdapter.toJson(writer, item) }
            writer.endArray()
        }
    }

    override fun fromJson(reader: JsonReader): ArrayList<T> {
        val result = ArrayList<T>()
        reader.beginArray()
        while (reader.hasNext()) {
            // Elements that decode to null are skipped, so the JSON array [1, null, 2] yields a
            // list of two items.
            elementAdapter.fromJson(reader)?.let { result.add(it) }
        }
        reader.endArray()
        return result
    }

    class ArrayListJsonAdapterFactory : JsonAdapter.Factory {

        private fun <T> createArrayListAdapter(type: Type, moshi: Moshi): JsonAdapter<ArrayList<T>> {

            val elementType = Types.collectionElementType(type, ArrayList::class.java)
            val elementAdapter = moshi.adapter<T>(elementType)

            return ArrayListJsonAdapter<T>(elementAdapter)
        }

        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
            val rawType = Types.getRawType(type)
            if (annotations.isNotEmpty()) return null
            return if (rawType == ArrayList::class.java) {
                createArrayListAdapter<Any>(type, moshi).nullSafe()
            } else null
        }

    }
}
