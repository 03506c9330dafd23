/*
 * Wraps the adapter for an IgnoreJson-qualified field and, following the annotation's two flags,
 * either delegates or discards the value in each direction.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type

class IgnoreJsonAdapter<T>(private val delegate: JsonAdapter<T>,
                           private val ignoreOnSerialization: Boolean,
                           private val ignoreOnDeserialization: Boolean) : JsonAdapter<T>()
{
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): T?
    {
        return if (ignoreOnDeserialization) {
            // skipValue consumes the whole value, nested objects and arrays included, so the
            // reader stays aligned for the next key; the field then reads as null.
            reader.skipValue()
            null
        } else {
            delegate.fromJson(reader)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: T?)
    {
        if (ignoreOnSerialization)
        {
            // Writes null in place of the value. With Moshi's default of serializeNulls off, the
            // writer also drops the pending name, so the key is omitted.
            writer.nullValue()
        }
        else
        {
            delegate.toJson(writer, value)
        }
    }

    companion object
    {
        val FACTORY: JsonAdapter.Factory = object : JsonAdapter.Factory {
            override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>?
            {
                val nextAnnotations = Types.nextAnnotations(annotations, IgnoreJson::class.java) ?: return null
                val ignoredAnnotation = annotations.first {
                    it.annotationClass == IgnoreJson::class
                } as IgnoreJson
                // Passed to the constructor by position, in the order serialization then
                // deserialization, which is the reverse of the annotation's declaration order.
                val ignoreOnSerialization = ignoredAnnotation.ignoreOnSerialization
                val ignoreOnDeserialization = ignoredAnnotation.ignoreOnDeserialization
                val delegate = moshi.adapter<Any>(type, nextAnnotations)
                return IgnoreJsonAdapter(delegate, ignoreOnSerialization, ignoreOnDeserialization)
            }
        }
    }
}
