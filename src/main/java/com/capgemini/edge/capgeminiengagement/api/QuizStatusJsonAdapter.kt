/*
 * Converts QuizStatus objects to and from JSON with Moshi across eleven keys. The constructor
 * fetches one delegate per combination of value type and qualifier, taking the qualifiers from
 * annotations on this class's own fields. The options table maps keys to the indices fromJson
 * dispatches on. Apart from badges, every value must be non-null when present, otherwise parsing
 * aborts with an error naming the key. Absent keys keep the defaults from QuizStatus's
 * constructor, such as level 1 and empty ids.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.unexpectedNull
import unnamed.BooleanFromInt

/**
 * Moshi adapter for [QuizStatus].
 */
internal class QuizStatusJsonAdapter(moshi: Moshi) : JsonAdapter<QuizStatus>() {
    /**
     * Each name's position here is the index of its when branch in fromJson; the two must stay
     * aligned.
     */
    private val options: JsonReader.Options

    private val nullableListOfBadgeAdapter: JsonAdapter<List<Badge>?>
    /**
     * init reads the qualifier annotations on these fields by field name, so each delegate is
     * whatever Moshi resolves for that type plus that qualifier. This one serves correctanswers,
     * pointslevel and pointstotal.
     */
    @FallbackZero
    private val intAtFallbackZeroAdapter: JsonAdapter<Int?>
    /**
     * Serves date and timestamp; idQuiz, idUser and idUserQuiz use the unqualified stringAdapter
     * instead.
     */
    @FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String?>
    private val stringAdapter: JsonAdapter<String?>
    /**
     * Kept apart from intAtFallbackZeroAdapter because its annotation carries defaultValue = 1,
     * which makes the qualifier set passed to Moshi different; only level reads through it.
     */
    @FallbackZero(defaultValue = 1)
    private val intAtFallbackZeroAdapter_: JsonAdapter<Int?>
    @BooleanFromInt
    private val booleanAtBooleanFromIntAdapter: JsonAdapter<Boolean?>

    init {

            this.options = JsonReader.Options.of(
                    "badges",
                    "correctanswers",
                    "date",
                    "idQuiz",
                    "idUser",
                    "idUserQuiz",
                    "level",
                    "pointslevel",
                    "pointstotal",
                    "status",
                    "timestamp"
                    )
        
        this.nullableListOfBadgeAdapter = moshi.adapter(Types.newParameterizedType(List::
                class.java, Badge::class.java), emptySet(), "badges")
        
        // The field-name string must match the declaration above exactly, because the qualifiers
        // are looked up reflectively by that name.
        this.intAtFallbackZeroAdapter = moshi.adapter(Int::
                class.java, com.squareup.moshi.Types.getFieldJsonQualifierAnnotations(QuizStatusJsonAdapter::class.java,
                "intAtFallbackZeroAdapter"), "correctanswers")
        
        this.stringAtFallbackEmptyStringAdapter = moshi.adapter(String::
                class.java, com.squareup.moshi.Types.getFieldJsonQualifierAnnotations(QuizStatusJsonAdapter::class.java,
                "stringAtFallbackEmptyStringAdapter"), "date")
        
        this.stringAdapter = moshi.adapter(String::
                class.java, emptySet(), "idQuiz")
        
        this.intAtFallbackZeroAdapter_ = moshi.adapter(Int::
                class.java, com.squareup.moshi.Types.getFieldJsonQualifierAnnotations(QuizStatusJsonAdapter::class.java,
                "intAtFallbackZeroAdapter_"), "level")
        
        this.booleanAtBooleanFromIntAdapter = moshi.adapter(Boolean::
                class.java, com.squareup.moshi.Types.getFieldJsonQualifierAnnotations(QuizStatusJsonAdapter::class.java,
                "booleanAtBooleanFromIntAdapter"), "status")
        
    }

    override fun toString(): String = "GeneratedJsonAdapter(QuizStatus)"

    /**
     * Locals start null and stay null when a key is absent. For every key except badges, a present
     * key whose delegate returns null throws at once, because unexpectedNull builds a
     * JsonDataException naming the property and the reader's path. So {"idQuiz": null} fails,
     * while input with no idQuiz key parses and keeps the empty-string default.
     */
    override fun fromJson(reader: JsonReader): QuizStatus {
        var badges: List<Badge>? = null
        var correctanswers: Int? = null
        var date: String? = null
        var idQuiz: String? = null
        var idUser: String? = null
        var idUserQuiz: String? = null
        var level: Int? = null
        var pointslevel: Int? = null
        var pointstotal: Int? = null
        var status: Boolean? = null
        var timestamp: String? = null

            // Only badges needs a presence flag, since it is the one nullable property. An
            // explicit null must be able to replace its default, whereas for the other keys a null
            // local can only mean the key was absent.
            var badgesSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // badges
                    badges = nullableListOfBadgeAdapter.fromJson(reader)
                    badgesSet = true
                }
                1 -> {
                    // correctanswers
                    correctanswers = intAtFallbackZeroAdapter.fromJson(reader)
                    if (correctanswers == null) throw
                            unexpectedNull("correctanswers", "correctanswers", reader)
                }
                2 -> {
                    // date
                    date = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (date == null) throw unexpectedNull("date", "date", reader)
                }
                3 -> {
                    // idQuiz
                    idQuiz = stringAdapter.fromJson(reader)
                    if (idQuiz == null) throw unexpectedNull("idQuiz", "idQuiz", reader)
                }
                4 -> {
                    // idUser
                    idUser = stringAdapter.fromJson(reader)
                    if (idUser == null) throw unexpectedNull("idUser", "idUser", reader)
                }
                5 -> {
                    // idUserQuiz
                    idUserQuiz = stringAdapter.fromJson(reader)
                    if (idUserQuiz == null) throw unexpectedNull("idUserQuiz", "idUserQuiz", reader)
                }
                6 -> {
                    // level
                    level = intAtFallbackZeroAdapter_.fromJson(reader)
                    if (level == null) throw unexpectedNull("level", "level", reader)
                }
                7 -> {
                    // pointslevel
                    pointslevel = intAtFallbackZeroAdapter.fromJson(reader)
                    if (pointslevel == null) throw unexpectedNull("pointslevel", "pointslevel",
                            reader)
                }
                8 -> {
                    // pointstotal
                    pointstotal = intAtFallbackZeroAdapter.fromJson(reader)
                    if (pointstotal == null) throw unexpectedNull("pointstotal", "pointstotal",
                            reader)
                }
                9 -> {
                    // status
                    status = booleanAtBooleanFromIntAdapter.fromJson(reader)
                    if (status == null) throw unexpectedNull("status", "status", reader)
                }
                10 -> {
                    // timestamp
                    timestamp = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (timestamp == null) throw unexpectedNull("timestamp", "timestamp", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their whole values, nested structures included, are
                    // discarded rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

            // Each ?.let assigns only when the key was read. For input {"pointstotal": 40},
            // pointstotal becomes 40 while level stays 1 and date stays "".
            var _result = QuizStatus().apply {
                this.badges = if (badgesSet) badges else this.badges
                correctanswers?.let { this.correctanswers = it }
                date?.let { this.date = it }
                idQuiz?.let { this.idQuiz = it }
                idUser?.let { this.idUser = it }
                idUserQuiz?.let { this.idUserQuiz = it }
                level?.let { this.level = it }
                pointslevel?.let { this.pointslevel = it }
                pointstotal?.let { this.pointstotal = it }
                status?.let { this.status = it }
                timestamp?.let { this.timestamp = it }
            }

        return _result
    }

    /**
     * Writes every property through the same delegates used for reading, so the qualifier adapters
     * also handle the output. A null QuizStatus is rejected here and needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: QuizStatus?) {
        if (value_ == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("badges")
        nullableListOfBadgeAdapter.toJson(writer, value_.badges)
        writer.name("correctanswers")
        intAtFallbackZeroAdapter.toJson(writer, value_.correctanswers)
        writer.name("date")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.date)
        writer.name("idQuiz")
        stringAdapter.toJson(writer, value_.idQuiz)
        writer.name("idUser")
        stringAdapter.toJson(writer, value_.idUser)
        writer.name("idUserQuiz")
        stringAdapter.toJson(writer, value_.idUserQuiz)
        writer.name("level")
        intAtFallbackZeroAdapter_.toJson(writer, value_.level)
        writer.name("pointslevel")
        intAtFallbackZeroAdapter.toJson(writer, value_.pointslevel)
        writer.name("pointstotal")
        intAtFallbackZeroAdapter.toJson(writer, value_.pointstotal)
        writer.name("status")
        booleanAtBooleanFromIntAdapter.toJson(writer, value_.status)
        writer.name("timestamp")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
