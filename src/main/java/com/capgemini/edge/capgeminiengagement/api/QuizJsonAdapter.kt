/*
 * Converts a Quiz to and from a JSON object for Moshi, using a fixed list of eighteen key names.
 * Delegate adapters are resolved once, when this adapter is constructed, with qualifier
 * annotations read from its own annotated fields, and several keys share one delegate. fromJson
 * gathers values into locals, then applies them to a new Quiz in an order that matters, because
 * company, currentLevel and picture write through the quiz's embed. toJson emits the same keys in
 * list order, so those three appear at top level beside _embedded.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.BooleanFromInt
import java.util.Date

@Suppress("unused")
class QuizJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Quiz>() {
    /**
     * selectName returns a matched key's position in this list, and that position is the branch
     * number in fromJson, so adding, removing or reordering a name means renumbering the when
     * branches to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isAvailableToAllUsers",
            "company", "correctAnswersToPassLevel", "currentLevel", "_embedded", "endDate",
            "idCompany", "idPicture", "idQuiz", "instructions", "isFinished", "lead", "levels",
            "name", "picture", "startDate", "status", "type")

    // Qualifiers are read back from the annotations on these fields by name
    @field:BooleanFromInt
    private val nullableBooleanAtBooleanFromIntAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            Types.getFieldJsonQualifierAnnotations(QuizJsonAdapter::class.java, "nullableBooleanAtBooleanFromIntAdapter"),
            "availableToAllUsers")


    private val nullableCompanyAdapter: JsonAdapter<Company?> = moshi.adapter(Company::class.java,
            emptySet(), "company")

    private val nullableIntArrayAdapter: JsonAdapter<IntArray?> = moshi.adapter(IntArray::class.java,
            emptySet(), "correctAnswersToPassLevel")

    @field:IgnoreJson
    private val intAtIgnoreJsonAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            Types.getFieldJsonQualifierAnnotations(QuizJsonAdapter::class.java, "intAtIgnoreJsonAdapter"),
            "currentLevel")

    @field:IgnoreJson
    private val nullableQuizEmbedAtIgnoreJsonAdapter: JsonAdapter<Quiz.QuizEmbed?> = moshi.adapter(Quiz.QuizEmbed::class.java,
            Types.getFieldJsonQualifierAnnotations(QuizJsonAdapter::class.java, "nullableQuizEmbedAtIgnoreJsonAdapter"),
            "embed")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "endDate")

    /**
     * Shared by idCompany, idQuiz and name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "idCompany")

    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(QuizJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"),
            "idPicture")

    @field:FallbackZero
    private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            Types.getFieldJsonQualifierAnnotations(QuizJsonAdapter::class.java, "intAtFallbackZeroAdapter"),
            "levels")

    private val nullableFileAdapter: JsonAdapter<File?> = moshi.adapter(File::class.java, emptySet(), "picture")

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value because each
     * branch simply reassigns. A null from a delegate for a non-null property throws the
     * JsonDataException built by Util.unexpectedNull, naming the property and reader path.
     */
    override fun fromJson(reader: JsonReader): Quiz {
        var availableToAllUsers: Boolean? = null
        var company: Company? = null
        var correctAnswersToPassLevel: IntArray? = null
        var currentLevel: Int? = null
        var embed: Quiz.QuizEmbed? = null
        var endDate: Date? = null
        var idCompany: String? = null
        var idPicture: String? = null
        var idQuiz: String? = null
        var instructions: String? = null
        var isFinished: Boolean? = null
        var lead: String? = null
        var levels: Int? = null
        var name: String? = null
        var picture: File? = null
        var startDate: Date? = null
        var status: Int? = null
        var type: String? = null
        // These flags mark nullable properties whose key appeared, so an explicit JSON null
        // replaces the default while an absent key keeps it. Example: "endDate": null sets
        // endDateSet to 1 and result.endDate to null. Non-null properties need no flag, since
        // their locals stay null only when the key is absent.
        var availableToAllUsersSet = 0
        var companySet = 0
        var correctAnswersSet = 0
        var embedSet = 0
        var endDateSet = 0
        var isFinishedSet = 0
        var pictureSet = 0
        var startDateSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    availableToAllUsers = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
                    availableToAllUsersSet = 1
                }
                1 -> {
                    company = nullableCompanyAdapter.fromJson(reader)
                    companySet = 1
                }
                2 -> {
                    correctAnswersToPassLevel = nullableIntArrayAdapter.fromJson(reader)
                    correctAnswersSet = 1
                }
                3 -> {
                    // A top-level key, whereas the Quiz getter reads the level from the embed.
                    currentLevel = intAtIgnoreJsonAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("currentLevel", "currentLevel", reader)
                }
                4 -> {
                    embed = nullableQuizEmbedAtIgnoreJsonAdapter.fromJson(reader)
                    embedSet = 1
                }
                5 -> {
                    endDate = nullableDateAdapter.fromJson(reader)
                    endDateSet = 1
                }
                // A present but null value is rejected rather than falling back to the empty
                // default; only an absent key keeps "".
                6 -> idCompany = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idCompany", "idCompany", reader)
                7 -> idPicture = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idPicture", "idPicture", reader)
                8 -> idQuiz = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idQuiz", "idQuiz", reader)
                9 -> instructions = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("instructions", "instructions", reader)
                10 -> {
                    // Uses the same qualified delegate as isAvailableToAllUsers.
                    isFinished = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
                    isFinishedSet = 1
                }
                11 -> lead = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("lead", "lead", reader)
                12 -> {
                    levels = intAtFallbackZeroAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("levels", "levels", reader)
                }
                13 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                14 -> {
                    picture = nullableFileAdapter.fromJson(reader)
                    pictureSet = 1
                }
                15 -> {
                    startDate = nullableDateAdapter.fromJson(reader)
                    startDateSet = 1
                }
                16 -> {
                    status = intAtFallbackZeroAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("status", "status", reader)
                }
                17 -> type = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so skipName drops it and
                    // skipValue discards the value, including nested objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starts from a no-argument Quiz, so each property below keeps its declared default when
        // its key was absent.
        val result = Quiz()
        result.availableToAllUsers = if (availableToAllUsersSet == 1) availableToAllUsers else result.availableToAllUsers
        // The company setter runs even for null, so from here result.embed is a QuizEmbed. Because
        // picture is always assigned last, fromJson never returns a Quiz with a null embed.
        result.company = if (companySet == 1) company else result.company
        result.correctAnswersToPassLevel = if (correctAnswersSet == 1) correctAnswersToPassLevel else result.correctAnswersToPassLevel
        // With no currentLevel key, the getter supplies 1, and the setter stores it in the embed's
        // QuizStatus.
        result.currentLevel = currentLevel ?: result.currentLevel
        // When _embedded was present, this replaces the QuizEmbed just built by the company and
        // currentLevel assignments. The level and company then reported are those inside the
        // parsed embed, with level 1 if it has no userInfo.
        result.embed = if (embedSet == 1) embed else result.embed
        result.endDate = if (endDateSet == 1) endDate else result.endDate
        result.idCompany = idCompany ?: result.idCompany
        result.idPicture = idPicture ?: result.idPicture
        result.idQuiz = idQuiz ?: result.idQuiz
        result.instructions = instructions ?: result.instructions
        result.isFinished = if (isFinishedSet == 1) isFinished else result.isFinished
        result.lead = lead ?: result.lead
        result.levels = levels ?: result.levels
        result.name = name ?: result.name
        // Runs after embed is assigned, so a top-level picture is written into the parsed embed,
        // and an explicit null _embedded is replaced by a new QuizEmbed. Without a picture key,
        // the getter's value is stored back unchanged.
        result.picture = if (pictureSet == 1) picture else result.picture
        result.startDate = if (startDateSet == 1) startDate else result.startDate
        result.status = status ?: result.status
        result.type = type ?: result.type
        return result
    }

    override fun toJson(writer: JsonWriter, value: Quiz?) {
        if (value == null) {
            // Only a non-null Quiz is accepted; wrapping with nullSafe() handles null before this
            // method is reached.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isAvailableToAllUsers")
        nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.availableToAllUsers)
        writer.name("company")
        nullableCompanyAdapter.toJson(writer, value.company)
        writer.name("correctAnswersToPassLevel")
        nullableIntArrayAdapter.toJson(writer, value.correctAnswersToPassLevel)
        writer.name("currentLevel")
        // value.currentLevel comes from the embed's userInfo, so a quiz with no embed or userInfo
        // writes 1.
        intAtIgnoreJsonAdapter.toJson(writer, value.currentLevel)
        writer.name("_embedded")
        nullableQuizEmbedAtIgnoreJsonAdapter.toJson(writer, value.embed)
        writer.name("endDate")
        nullableDateAdapter.toJson(writer, value.endDate)
        writer.name("idCompany")
        stringAdapter.toJson(writer, value.idCompany)
        writer.name("idPicture")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.idPicture)
        writer.name("idQuiz")
        stringAdapter.toJson(writer, value.idQuiz)
        writer.name("instructions")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.instructions)
        writer.name("isFinished")
        nullableBooleanAtBooleanFromIntAdapter.toJson(writer, value.isFinished)
        writer.name("lead")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.lead)
        writer.name("levels")
        intAtFallbackZeroAdapter.toJson(writer, value.levels)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("picture")
        nullableFileAdapter.toJson(writer, value.picture)
        writer.name("startDate")
        nullableDateAdapter.toJson(writer, value.startDate)
        writer.name("status")
        intAtFallbackZeroAdapter.toJson(writer, value.status)
        writer.name("type")
        stringAtFallbackEmptyStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * 26 presizes the builder to exactly the number of characters appended.
     */
    override fun toString(): String {
        return buildString(26) {
            append("GeneratedJsonAdapter(").append("Quiz").append(')')
        }
    }
}
