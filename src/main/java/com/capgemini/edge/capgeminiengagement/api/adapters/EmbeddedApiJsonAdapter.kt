/*
 * Pulls one named element out of a JSON envelope and hands it to a delegate adapter; it only
 * reads, since writing throws.
 */
package com.capgemini.edge.capgeminiengagement.api.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.apache.commons.lang3.NotImplementedException
import java.io.IOException

class EmbeddedApiJsonAdapter<T>(private val delegate: JsonAdapter<T>,
                                private val elementName: String,
                                private val embeddedName:String? = "_embedded") : JsonAdapter<T>()
{
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): T?
    {
        var result: T? = null

        // With no envelope name, the element is looked up directly in the top-level object.
        // Otherwise it is looked up inside the object under embeddedName: e.g.
        // {"_embedded":{"items":[...]}} with elementName "items" yields the delegate's parse of
        // the array.
        if(this.embeddedName == null) {
            result = findObject(reader, result)
        } else  {
            reader.beginObject()
            while (reader.hasNext()) {
                val name = reader.nextName()

                // Once a result is found, later keys with the same name are skipped; if the key
                // never appears, the result stays null.
                if(name == this.embeddedName && result == null) {
                    result = findObject(reader, result)
                } else {
                    reader.skipValue()
                }
            }
            reader.endObject()
        }

        return result
    }

    /**
     * Unknown keys are skipped so the reader ends on the closing brace; if elementName repeats,
     * the last value wins.
     */
    private fun findObject(reader: JsonReader, result: T?): T?
    {
        var result1 = result
        reader.beginObject()
        while (reader.hasNext()) {
            val internalName = reader.nextName()
            if (internalName == this.elementName) {
                result1 = delegate.fromJson(reader)
            } else {
                reader.skipValue()
            }
        }
        reader.endObject()
        return result1
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: T?)
    {
        throw NotImplementedException("This adapter can be used only to deserialization")
    }
}
