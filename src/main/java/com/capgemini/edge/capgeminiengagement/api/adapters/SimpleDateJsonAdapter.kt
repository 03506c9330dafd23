/*
 * Converts java.util.Date values to and from JSON strings with Moshi, using the pattern passed in
 * or, when that is null, the fixed default. Both directions build a fresh DateFormatter from the
 * pattern on each call. The companion factory returns an adapter only when the requested type
 * carries the SimpleDate annotation, and it passes that annotation's format along.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.Date
import unnamed.DateFormatter

class SimpleDateJsonAdapter(private val format: String? = null) : JsonAdapter<Date>() {
    private val defaultFormat = "yyyy-MM-dd HH:mm:ss"

    override fun fromJson(reader: JsonReader): Date? {
        val type = reader.peek()

        // A JSON null must be consumed with nextNull, or the reader would stay on that token.
        if (type == JsonReader.Token.NULL) {
            return reader.nextNull<Date>()
        }

        val dateString = reader.nextString()
        return try {
            DateFormatter.forPattern(format ?: defaultFormat).parse(dateString)
        } catch (e: Exception) {
            null
        }
    }

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value != null) {
            writer.value(DateFormatter.forPattern(format ?: defaultFormat).format(value))
        } else {
            writer.nullValue()
        }
    }

    companion object {
        val FACTORY: JsonAdapter.Factory = object : JsonAdapter.Factory {
            override fun create(type: Type, annotations: MutableSet<out Annotation?>, moshi: Moshi): JsonAdapter<*>? {
                // nextAnnotations returns null when SimpleDate is absent, so the factory returns
                // null and Moshi tries its other factories.
                Types.nextAnnotations(annotations, SimpleDate::class.java) ?: return null
                val format = annotations.first{ a -> a is SimpleDate }.let{ it as SimpleDate }.format

                return SimpleDateJsonAdapter(format)
            }
        }
    }
}
