/*
 * Converts the QuizQuestion.QuizQuestionEmbed wrapper to and from a JSON object whose only
 * recognised key is "quiz", delegating the nested value to Moshi's Quiz adapter. fromJson skips
 * any other key and assigns quiz only when the key appears. A missing key therefore keeps the
 * constructor's default, while an explicit null clears it. toJson always writes the key and
 * rejects a null wrapper.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [QuizQuestion.QuizQuestionEmbed].
 */
internal class QuizQuestion_QuizQuestionEmbedJsonAdapter(moshi: Moshi) : JsonAdapter<QuizQuestion.QuizQuestionEmbed>()
        {
    private val options: JsonReader.Options

    private val nullableQuizAdapter: JsonAdapter<Quiz?>

    init {

            this.options = JsonReader.Options.of(
                    "quiz"
                    )
        
        this.nullableQuizAdapter = moshi.adapter(Quiz::
                class.java, emptySet(), "quiz")
        
    }

    override fun toString(): String = "GeneratedJsonAdapter(QuizQuestion.QuizQuestionEmbed)"

    override fun fromJson(reader: JsonReader): QuizQuestion.QuizQuestionEmbed {
        var quiz: Quiz? = null

            // Presence is tracked apart from the value so that "quiz": null can be told apart from
            // a missing key.
            var quizSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // quiz
                    quiz = nullableQuizAdapter.fromJson(reader)
                    quizSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

            var _result = QuizQuestion.QuizQuestionEmbed().apply {
                this.quiz = if (quizSet) quiz else this.quiz
            }

        return _result
    }

    override fun toJson(writer: JsonWriter, value_: QuizQuestion.QuizQuestionEmbed?) {
        if (value_ == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("quiz")
        nullableQuizAdapter.toJson(writer, value_.quiz)
        writer.endObject()
    }
}
