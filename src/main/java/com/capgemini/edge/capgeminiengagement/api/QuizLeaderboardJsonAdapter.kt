/*
 * Converts QuizLeaderboard to and from JSON through Moshi. fromJson records in a bitmask which of
 * the three constructor parameters appeared. It then calls Kotlin's synthetic default-arguments
 * constructor, so absent parameters take their declared defaults. That constructor is found by
 * reflection once and cached. toJson always writes name, idQuiz and total, including a null total.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QuizLeaderboardJsonAdapter(moshi: Moshi) : JsonAdapter<QuizLeaderboard>() {
    /**
     * Volatile so that a constructor cached by one thread is visible to others; a race only
     * repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<QuizLeaderboard>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("name", "idQuiz", "total")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, setOf(), "name")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "total")

    public override fun toString(): String {
        // Capacity 37 is 21 + 15 + 1, the exact length of GeneratedJsonAdapter(QuizLeaderboard).
        val result = StringBuilder(37)
        result.append("GeneratedJsonAdapter(").append("QuizLeaderboard").append(')')
        return result.toString()
    }

    public override fun fromJson(reader: JsonReader): QuizLeaderboard? {
        var name: String? = null
        var idQuiz: String? = null
        var total: Int? = null
        // Each cleared bit marks a constructor parameter that was read from the JSON.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    // Clears bit 0 for name; bits 1 and 2 follow for idQuiz and total. Example:
                    // JSON with only name and total gives -1 & ~1 & ~4 = 0xFFFFFFFA, so only
                    // idQuiz keeps its default "".
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    idQuiz = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idQuiz", "idQuiz", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // A JSON null still clears the bit, so total is passed as an explicit null,
                    // the same as its default.
                    total = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list is the three declared types plus the int mask and the marker, the
        // shape Kotlin gives the synthetic default-arguments constructor. The boxed Integer
        // matches the nullable Int of total.
        val localConstructor: Constructor<QuizLeaderboard> = this.constructorRef
            ?: QuizLeaderboard::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // name and idQuiz may still be null here when their keys were absent; their set mask bits
        // make the constructor substitute the defaults instead.
        return localConstructor.newInstance(name, idQuiz, total, mask, null)
    }

    public override fun toJson(writer: JsonWriter, value: QuizLeaderboard?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("idQuiz")
        stringAdapter.toJson(writer, value.idQuiz)
        writer.name("total")
        nullableIntAdapter.toJson(writer, value.total)
        writer.endObject()
    }
}
