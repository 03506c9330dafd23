/*
 * Converts IdeaBoardAddIdeaContentFieldValue to and from JSON with Moshi. fromJson reads
 * idContentField and type as required non-null values and records in a bitmask which of them were
 * supplied. It then builds the object through Kotlin's default-argument constructor, so any
 * missing parameter takes the class default. The four body properties are assigned afterwards,
 * each only when its name was present. The constructor is looked up reflectively once and kept in
 * constructorRef. toJson writes all six names.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class IdeaBoardAddIdeaContentFieldValueJsonAdapter(moshi: Moshi) : JsonAdapter<IdeaBoardAddIdeaContentFieldValue>() {
    /**
     * Indexes 0 and 1 are the constructor parameters and the rest are body properties; the branch
     * numbers in fromJson follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("idContentField", "type", "files", "multiple", "value", "values")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "idContentField")
    private val contentFieldTypeAdapter: JsonAdapter<ContentFieldType> = moshi.adapter(ContentFieldType::class.java, emptySet(), "type")
    /**
     * files and values are both read as JSON arrays of strings; only the Kotlin types they are
     * stored as differ.
     */
    private val nullableMutableListOfStringAdapter: JsonAdapter<MutableList<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "files")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "multiple")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")
    private val nullableMutableListOfNullableStringAdapter: JsonAdapter<MutableList<String?>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "values")
    /**
     * Holds the default-argument constructor after its first lookup. Volatile makes a stored
     * reference visible to other threads. Concurrent first calls may each do the lookup, and each
     * stores the same constructor.
     */
    @Volatile private var constructorRef: Constructor<IdeaBoardAddIdeaContentFieldValue>? = null

    override fun toString() = StringBuilder(55).append("GeneratedJsonAdapter(")
        .append("IdeaBoardAddIdeaContentFieldValue")
        .append(')')
        .toString()

    override fun fromJson(reader: JsonReader): IdeaBoardAddIdeaContentFieldValue {
        reader.beginObject()
        // Bit 0 stands for idContentField and bit 1 for type. Starting at -1 sets every bit,
        // meaning use the default for both, and each bit is cleared once its value has been read.
        var mask0: Int = -1
        var filesSet: Int = 0
        var valueSet: Int = 0
        var valuesSet: Int = 0
        var idContentField: String? = null
        var type: ContentFieldType? = null
        var files: MutableList<String>? = null
        var multiple: Boolean? = null
        var value: String? = null
        var values: MutableList<String?>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    idContentField = stringAdapter.fromJson(reader)
                    if (idContentField === null) {
                        // An explicit JSON null for a non-null parameter throws a
                        // JsonDataException naming the field and the reader's path.
                        throw Util.unexpectedNull("idContentField", "idContentField", reader)
                    }
                    // The constant is every bit except bit 0, so this marks idContentField as
                    // supplied.
                    mask0 = mask0 and 4294967294L.toInt()
                }
                1 -> {
                    type = contentFieldTypeAdapter.fromJson(reader)
                    if (type === null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask0 = mask0 and 4294967293L.toInt()
                }
                2 -> {
                    // An explicit null stores null in files, replacing the default empty list.
                    files = nullableMutableListOfStringAdapter.fromJson(reader)
                    filesSet = 1
                }
                3 -> {
                    // multiple has no flag. JSON null throws, while an absent key leaves the local
                    // null, so the elvis below keeps the default false.
                    multiple = booleanAdapter.fromJson(reader)
                    if (multiple === null) {
                        throw Util.unexpectedNull("multiple", "multiple", reader)
                    }
                }
                4 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    valueSet = 1
                }
                5 -> {
                    values = nullableMutableListOfNullableStringAdapter.fromJson(reader)
                    valuesSet = 1
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var localConstructor: Constructor<IdeaBoardAddIdeaContentFieldValue>? = constructorRef
        if (localConstructor == null) {
            // The signature is the two parameters, an Int bitmask and a marker type. It must stay
            // in step with the primary constructor, or getDeclaredConstructor throws
            // NoSuchMethodException.
            localConstructor = IdeaBoardAddIdeaContentFieldValue::class.java.getDeclaredConstructor(String::class.java, ContentFieldType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localConstructor
        }
        // Example: input containing only type gives mask0 = -1 and -3 = -3, which leaves bit 0
        // set. idContentField therefore takes its default "", the null passed for it is ignored,
        // and type comes from the JSON. The trailing null fills the marker parameter.
        val result = localConstructor!!.newInstance(idContentField, type, mask0, null)
        result.files = if (filesSet != 0) files else result.files
        result.multiple = multiple ?: result.multiple
        result.value = if (valueSet != 0) value else result.value
        result.values = if (valuesSet != 0) values else result.values
        return result
    }

    override fun toJson(writer: JsonWriter, value: IdeaBoardAddIdeaContentFieldValue?) {
        // A null object is refused; use nullSafe() for nullable values. All six names are always
        // written.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("idContentField")
        stringAdapter.toJson(writer, value!!.idContentField)
        writer.name("type")
        contentFieldTypeAdapter.toJson(writer, value.type)
        writer.name("files")
        nullableMutableListOfStringAdapter.toJson(writer, value.files)
        writer.name("multiple")
        booleanAdapter.toJson(writer, value.multiple)
        writer.name("value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.name("values")
        nullableMutableListOfNullableStringAdapter.toJson(writer, value.values)
        writer.endObject()
    }
}
