/*
 * Converts QuizQuestion objects to and from JSON objects with Moshi across nine keys. The
 * constructor gets one delegate adapter per value type from the given Moshi instance. It also
 * builds the options table, which maps each JSON key to the index that fromJson dispatches on.
 * fromJson gathers values into locals and records which keys actually appeared, then copies only
 * those onto a freshly constructed QuizQuestion, so absent keys keep the object's own defaults.
 * toJson writes the same nine keys back in a fixed order through the same delegates.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for [QuizQuestion].
 */
internal class QuizQuestionJsonAdapter(moshi: Moshi) : JsonAdapter<QuizQuestion>() {
    /**
     * Key table matched by selectName. A name's position in this list is the index its when branch
     * handles in fromJson, so reordering the list means renumbering those branches to match.
     */
    private val options: JsonReader.Options

    /**
     * Delegate for the "Answers" array. It is requested as a parameterized List type, so each
     * element is read by whatever adapter Moshi supplies for QuizQuestionAnswer.
     */
    private val nullableListOfQuizQuestionAnswerAdapter: JsonAdapter<List<QuizQuestionAnswer>?>
    /**
     * Shared by all four string keys: correctAnswer, idQuiz, idQuizQuestion and question.
     */
    private val nullableStringAdapter: JsonAdapter<String?>
    @IgnoreJson
    private val nullableQuizQuestionEmbedAtIgnoreJsonAdapter:
            JsonAdapter<QuizQuestion.QuizQuestionEmbed?>
    /**
     * Shared by level and order. It is requested for the boxed Integer type, so a JSON null can
     * come back as null rather than failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?>
    private val nullableQuizAdapter: JsonAdapter<Quiz?>

    init {

            this.options = JsonReader.Options.of(
                    "Answers",
                    "correctAnswer",
                    "_embedded",
                    "idQuiz",
                    "idQuizQuestion",
                    "level",
                    "order",
                    "question",
                    "quiz"
                    )
        
        // The third argument is only the property name Moshi uses in its messages; the key
        // actually read is the one listed in options.
        this.nullableListOfQuizQuestionAnswerAdapter = moshi.adapter(Types.newParameterizedType(List::
                class.java, QuizQuestionAnswer::class.java), emptySet(), "answers")
        
        this.nullableStringAdapter = moshi.adapter(String::
                class.java, emptySet(), "correctAnswer")
        
        // The qualifier annotations are read reflectively from the field declared above, looked up
        // by its exact name, so that field's name and this string must stay in step.
        this.nullableQuizQuestionEmbedAtIgnoreJsonAdapter = moshi.adapter(QuizQuestion.QuizQuestionEmbed::
                class.java, com.squareup.moshi.Types.getFieldJsonQualifierAnnotations(QuizQuestionJsonAdapter::class.java,
                "nullableQuizQuestionEmbedAtIgnoreJsonAdapter"), "embed")
        
        this.nullableIntAdapter = moshi.adapter(Int::
                class.javaObjectType, emptySet(), "level")
        
        this.nullableQuizAdapter = moshi.adapter(Quiz::
                class.java, emptySet(), "quiz")
        
    }

    override fun toString(): String = "GeneratedJsonAdapter(QuizQuestion)"

    /**
     * Each key that is present writes its local and sets its flag, so a later duplicate key
     * overwrites an earlier one. An explicit JSON null still sets the flag, so {"level": null}
     * leaves level null, while omitting "level" keeps whatever QuizQuestion() initialises.
     */
    override fun fromJson(reader: JsonReader): QuizQuestion {
        var answers: List<QuizQuestionAnswer>? = null
        var correctAnswer: String? = null
        var embed: QuizQuestion.QuizQuestionEmbed? = null
        var idQuiz: String? = null
        var idQuizQuestion: String? = null
        var level: Int? = null
        var order: Int? = null
        var question: String? = null
        var quiz: Quiz? = null

            // These flags separate "key absent" from "key present with null", which the nullable
            // locals alone cannot express.
            var answersSet: Boolean = false
            var correctAnswerSet: Boolean = false
            var embedSet: Boolean = false
            var idQuizSet: Boolean = false
            var idQuizQuestionSet: Boolean = false
            var levelSet: Boolean = false
            var orderSet: Boolean = false
            var questionSet: Boolean = false
            var quizSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Answers
                    answers = nullableListOfQuizQuestionAnswerAdapter.fromJson(reader)
                    answersSet = true
                }
                1 -> {
                    // correctAnswer
                    correctAnswer = nullableStringAdapter.fromJson(reader)
                    correctAnswerSet = true
                }
                2 -> {
                    // _embedded
                    embed = nullableQuizQuestionEmbedAtIgnoreJsonAdapter.fromJson(reader)
                    embedSet = true
                }
                3 -> {
                    // idQuiz
                    idQuiz = nullableStringAdapter.fromJson(reader)
                    idQuizSet = true
                }
                4 -> {
                    // idQuizQuestion
                    idQuizQuestion = nullableStringAdapter.fromJson(reader)
                    idQuizQuestionSet = true
                }
                5 -> {
                    // level
                    level = nullableIntAdapter.fromJson(reader)
                    levelSet = true
                }
                6 -> {
                    // order
                    order = nullableIntAdapter.fromJson(reader)
                    orderSet = true
                }
                7 -> {
                    // question
                    question = nullableStringAdapter.fromJson(reader)
                    questionSet = true
                }
                8 -> {
                    // quiz
                    quiz = nullableQuizAdapter.fromJson(reader)
                    quizSet = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so both the name and its
                    // value are skipped here. skipValue discards nested objects or arrays whole,
                    // so unrecognised keys do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

            // The object is created with its no-arg constructor first, so properties whose flag
            // stayed false keep their initial values; each else branch just reassigns the existing
            // value.
            var _result = QuizQuestion().apply {
                this.answers = if (answersSet) answers else this.answers
                this.correctAnswer = if (correctAnswerSet) correctAnswer else this.correctAnswer
                this.embed = if (embedSet) embed else this.embed
                this.idQuiz = if (idQuizSet) idQuiz else this.idQuiz
                this.idQuizQuestion = if (idQuizQuestionSet) idQuizQuestion else this.idQuizQuestion
                this.level = if (levelSet) level else this.level
                this.order = if (orderSet) order else this.order
                this.question = if (questionSet) question else this.question
                this.quiz = if (quizSet) quiz else this.quiz
            }

        return _result
    }

    /**
     * Every key is emitted, nulls included; whether null entries appear in the output depends on
     * the writer's serializeNulls setting. A null QuizQuestion is rejected here, so nullable
     * callers need the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: QuizQuestion?) {
        if (value_ == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("Answers")
        nullableListOfQuizQuestionAnswerAdapter.toJson(writer, value_.answers)
        writer.name("correctAnswer")
        nullableStringAdapter.toJson(writer, value_.correctAnswer)
        writer.name("_embedded")
        nullableQuizQuestionEmbedAtIgnoreJsonAdapter.toJson(writer, value_.embed)
        writer.name("idQuiz")
        nullableStringAdapter.toJson(writer, value_.idQuiz)
        writer.name("idQuizQuestion")
        nullableStringAdapter.toJson(writer, value_.idQuizQuestion)
        writer.name("level")
        nullableIntAdapter.toJson(writer, value_.level)
        writer.name("order")
        nullableIntAdapter.toJson(writer, value_.order)
        writer.name("question")
        nullableStringAdapter.toJson(writer, value_.question)
        writer.name("quiz")
        nullableQuizAdapter.toJson(writer, value_.quiz)
        writer.endObject()
    }
}
