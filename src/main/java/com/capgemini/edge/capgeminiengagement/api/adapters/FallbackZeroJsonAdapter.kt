/*
 * Reads qualified integer fields so that a JSON null yields the annotation's defaultValue. The
 * factory pulls that value from the annotation and wraps the plain integer adapter; writing goes
 * straight through.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type

class FallbackZeroJsonAdapter(private val delegate: JsonAdapter<Int?>, private val defaultValue: Int = 0) : JsonAdapter<Int>()
{
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Int
    {
        if (reader.peek() == JsonReader.Token.NULL) {
            // The null token is consumed before returning; e.g. {"count":null} under
            // @FallbackZero(-1) gives -1.
            reader.nextNull<Any>()
            return defaultValue
        }
        return delegate.fromJson(reader) ?: defaultValue
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, integer: Int?) {
        delegate.toJson(writer, integer)
    }

    companion object
    {
        val FACTORY: JsonAdapter.Factory = object : JsonAdapter.Factory {
            override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>?
            {
                // A null result means the qualifier is absent and another factory should handle
                // the type; otherwise the stripped set is used to look up the delegate.
                val nextAnnotations = Types.nextAnnotations(annotations, FallbackZero::class.java) ?: return null
                val defaultValue = annotations.first {
                    it.annotationClass == FallbackZero::class
                } as FallbackZero
                val delegate = moshi.adapter<Int>(type, nextAnnotations)
                return FallbackZeroJsonAdapter(delegate, defaultValue.defaultValue)
            }
        }
    }
}
