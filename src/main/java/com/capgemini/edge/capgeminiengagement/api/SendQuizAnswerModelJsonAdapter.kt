/*
 * Reads and writes SendQuizAnswerModel as a JSON object with six keys. The four string fields
 * share one qualified string adapter, level has its own qualified Int adapter, and correct uses
 * Moshi's plain nullable Boolean adapter. fromJson collects values into locals and then assigns
 * them to a new instance in a fixed order. Because the correct setter rewrites isCorrect, that
 * order decides the final isCorrect.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class SendQuizAnswerModelJsonAdapter(moshi: Moshi) : JsonAdapter<SendQuizAnswerModel>() {

    /**
     * Indices 0 to 5 follow this list and match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("answer", "correct", "idQuizQuestion", "isCorrect", "level", "time")

    /**
     * Both qualified adapters take their annotations from these fields by name, so each string
     * must match its property.
     */
    @FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java, Types.getFieldJsonQualifierAnnotations(SendQuizAnswerModelJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "answer")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "correct")

    @FallbackZero(defaultValue = 1)
    private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.javaPrimitiveType!!, Types.getFieldJsonQualifierAnnotations(SendQuizAnswerModelJsonAdapter::class.java, "intAtFallbackZeroAdapter"), "level")

    override fun toString(): String {
        val sb = StringBuilder(41)
        sb.append("GeneratedJsonAdapter(").append("SendQuizAnswerModel").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): SendQuizAnswerModel {
        var answer: String? = null
        var correct: Boolean? = null
        // Separates an explicit JSON null, which must replace the default, from an absent key,
        // which keeps it.
        var correctSet = false
        var idQuizQuestion: String? = null
        var isCorrect: String? = null
        var level: Int? = null
        var time: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The shared string adapter also serves idQuizQuestion, isCorrect and time; a
                    // null from it stops parsing with an error naming the key.
                    answer = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answer", "answer", reader)
                }
                1 -> {
                    correct = nullableBooleanAdapter.fromJson(reader)
                    correctSet = true
                }
                2 -> {
                    idQuizQuestion = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idQuizQuestion", "idQuizQuestion", reader)
                }
                3 -> {
                    isCorrect = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCorrect", "isCorrect", reader)
                }
                4 -> {
                    level = intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level", reader)
                }
                5 -> {
                    time = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = SendQuizAnswerModel()
        result.answer = answer ?: result.answer
        // This always calls the setter: with correct absent it passes the default null, so
        // isCorrect becomes "0" instead of the empty default.
        result.correct = if (correctSet) correct else result.correct
        result.idQuizQuestion = idQuizQuestion ?: result.idQuizQuestion
        // Because this runs after the correct assignment, a JSON isCorrect wins:
        // {"correct":false,"isCorrect":"1"} yields correct false and isCorrect "1", and moving
        // this line above would give "0".
        result.isCorrect = isCorrect ?: result.isCorrect
        result.level = level ?: result.level
        result.time = time ?: result.time
        return result
    }

    override fun toJson(writer: JsonWriter, value: SendQuizAnswerModel?) {
        // Accepts non-null values only; a null throws before anything is written.
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("answer")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value!!.answer)
        writer.name("correct")
        // A null correct is written as JSON null; whether the key survives depends on the writer's
        // serializeNulls setting.
        nullableBooleanAdapter.toJson(writer, value.correct)
        writer.name("idQuizQuestion")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idQuizQuestion)
        writer.name("isCorrect")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.isCorrect)
        writer.name("level")
        intAtFallbackZeroAdapter.toJson(writer, value.level)
        writer.name("time")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.time)
        writer.endObject()
    }
}
