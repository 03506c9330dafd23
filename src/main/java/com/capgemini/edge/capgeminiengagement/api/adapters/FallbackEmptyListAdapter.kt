/*
 * Reads qualified list fields so that a JSON null, or a null from the underlying adapter, becomes
 * an empty list. The factory builds this wrapper only for types that carry FallbackEmptyList.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type

class FallbackEmptyListAdapter(var delegate: JsonAdapter<List<Any>>) : JsonAdapter<List<Any>>()
{
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): List<Any>
    {
        // The null token must be consumed here, or the reader would be left sitting on it when the
        // next field is read.
        if (reader.peek() == JsonReader.Token.NULL)
        {
            reader.skipValue()
            return emptyList()
        }

        return delegate.fromJson(reader) ?: emptyList()
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, list: List<Any>?)
    {
        if (list == null) {
            throw IllegalStateException("Wrap JsonAdapter with .nullSafe().")
        }
        delegate.toJson(writer, list)
    }

    companion object
    {
        val FACTORY: JsonAdapter.Factory = object : JsonAdapter.Factory {
            override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>?
            {
                // Stripping the qualifier before asking Moshi for the delegate keeps this factory
                // from being picked again for the same type. A null here means the qualifier is
                // absent.
                val nextAnnotations = Types.nextAnnotations(annotations, FallbackEmptyList::class.java)
                        ?: return null
                val delegate = moshi.adapter<List<Any>>(type, nextAnnotations)
                return FallbackEmptyListAdapter(delegate)
            }
        }
    }
}
