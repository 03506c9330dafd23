/*
 * Reads qualified string fields so that a JSON null yields the annotation's defaultValue instead
 * of null; writing passes straight to the underlying adapter.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type

class FallbackEmptyStringJsonAdapter(private val delegate: JsonAdapter<String?>, private val defaultValue: String = "") : JsonAdapter<String>()
{
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): String
    {
        if (reader.peek() == JsonReader.Token.NULL) {
            // Consumes the null token so the reader moves on; e.g. {"name":null} under
            // @FallbackEmptyString("n/a") gives "n/a".
            reader.nextNull<Any>()
            return defaultValue
        }
        return delegate.fromJson(reader) ?: defaultValue
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, s: String?) {
        delegate.toJson(writer, s)
    }

    companion object
    {
        val FACTORY: JsonAdapter.Factory = object : JsonAdapter.Factory {
            override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>?
            {
                val nextAnnotations = Types.nextAnnotations(annotations, FallbackEmptyString::class.java) ?: return null
                // The default comes from the annotation instance itself; because nextAnnotations
                // returned non-null, first is sure to find a match.
                val defaultValue = annotations.first {
                    it.annotationClass == FallbackEmptyString::class
                } as FallbackEmptyString
                // The delegate is looked up without this qualifier, so it is the plain string
                // adapter and this factory is not entered again.
                val delegate = moshi.adapter<String>(type, nextAnnotations)
                return FallbackEmptyStringJsonAdapter(delegate, defaultValue.defaultValue)
            }
        }
    }
}
