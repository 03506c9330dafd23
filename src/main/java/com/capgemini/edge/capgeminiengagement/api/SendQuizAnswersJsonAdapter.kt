/*
 * Reads and writes SendQuizAnswers as a JSON object with the keys "answers" and "idQuiz". The
 * answers list is handled by a Moshi list adapter that delegates each element to the adapter for
 * SendQuizAnswerModel, and idQuiz is handled by a qualified string adapter. fromJson fills a new
 * instance only from the keys present, and toJson writes both keys.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class SendQuizAnswersJsonAdapter(moshi: Moshi) : JsonAdapter<SendQuizAnswers>() {

    private val options: JsonReader.Options = JsonReader.Options.of("answers", "idQuiz")

    /**
     * Built with no qualifiers, so list elements get the unqualified SendQuizAnswerModel adapter.
     */
    private val nullableListOfSendQuizAnswerModelAdapter: JsonAdapter<List<SendQuizAnswerModel>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, SendQuizAnswerModel::class.java), emptySet(), "answers")

    @FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, Types.getFieldJsonQualifierAnnotations(SendQuizAnswersJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"), "idQuiz")

    override fun toString(): String {
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("SendQuizAnswers").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): SendQuizAnswers {
        var answers: List<SendQuizAnswerModel>? = null
        // answers may be null, so this flag tells an explicit null (stored) from a missing key
        // (default kept).
        var answersSet = false
        var idQuiz: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    answers = nullableListOfSendQuizAnswerModelAdapter.fromJson(reader)
                    answersSet = true
                }
                1 -> {
                    // A JSON null, or a null from the qualified adapter, throws, since idQuiz is
                    // non-null.
                    idQuiz = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idQuiz", "idQuiz", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = SendQuizAnswers()
        result.answers = if (answersSet) answers else result.answers
        result.idQuiz = idQuiz ?: result.idQuiz
        return result
    }

    override fun toJson(writer: JsonWriter, value: SendQuizAnswers?) {
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("answers")
        // A null answers list reaches the list adapter, which writes JSON null.
        nullableListOfSendQuizAnswerModelAdapter.toJson(writer, value!!.answers)
        writer.name("idQuiz")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idQuiz)
        writer.endObject()
    }
}
