/*
 * Converts PortfolioCollateralMeta to and from a JSON object whose five keys each hold a list.
 * fromJson fills locals for the keys that are present and records each one by clearing one bit of
 * mask0. It then passes the locals and the mask to the cached default-arguments constructor, so
 * missing keys take the class defaults. toJson writes all five keys in a fixed order. Two list
 * adapters from the supplied Moshi instance handle the string lists and the integer list.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioCollateralMetaJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioCollateralMeta>() {

    /**
     * Each key's index here is its case number in the when block of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filename", "ext", "mime_type",
        "file_URL", "filesize")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "filename")

    /**
     * Int::class.javaObjectType gives java.lang.Integer, because list elements are boxed and a
     * primitive type cannot be a type argument.
     */
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter<List<Int>?>(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
        "fileSize")

    @Volatile
    private var constructorRef: Constructor<PortfolioCollateralMeta>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("PortfolioCollateralMeta").append(')') }

    override fun fromJson(reader: JsonReader): PortfolioCollateralMeta {
        var filename: List<String>? = null
        var ext: List<String>? = null
        var mimeType: List<String>? = null
        var fileUrl: List<String>? = null
        var fileSize: List<Int>? = null
        // Bit i stands for the i-th constructor parameter. For example, with only ext and filesize
        // present, -1 and 0xfffffffd and 0xffffffef give 0xffffffed. That leaves bits 0, 2 and 3
        // set, so filename, mimeType and fileUrl take their null defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored; a repeated known key overwrites the
                    // value read earlier.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    filename = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    ext = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    mimeType = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    fileUrl = this.nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    fileSize = this.nullableListOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST")
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // List<String> and List<Int> parameters erase to java.util.List, which
            // MutableList::class.java also denotes, so these five types match the constructor's
            // parameters.
            localConstructor = PortfolioCollateralMeta::class.java.getDeclaredConstructor(
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // An explicit JSON null leaves the local null but still clears its bit, so the result
        // holds null just as the default would; the trailing null fills the marker parameter.
        return localConstructor!!.newInstance(
            filename,
            ext,
            mimeType,
            fileUrl,
            fileSize,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PortfolioCollateralMeta?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are written in the same order as options; how null lists appear depends on
        // the writer's null-serialization setting.
        writer.beginObject()
        writer.name("filename")
        this.nullableListOfStringAdapter.toJson(writer, value.filename)
        writer.name("ext")
        this.nullableListOfStringAdapter.toJson(writer, value.ext)
        writer.name("mime_type")
        this.nullableListOfStringAdapter.toJson(writer, value.mimeType)
        writer.name("file_URL")
        this.nullableListOfStringAdapter.toJson(writer, value.fileUrl)
        writer.name("filesize")
        this.nullableListOfIntAdapter.toJson(writer, value.fileSize)
        writer.endObject()
    }
}
