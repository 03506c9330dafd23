/*
 * Converts QuizLeader to and from JSON through Moshi, matching keys by index against a fixed
 * options table. Reading collects each value into a nullable local, then copies the values onto a
 * new QuizLeader made with its no-argument constructor. Keys missing from the JSON therefore leave
 * the class defaults in place. Writing emits all nine keys in the same fixed order. The qualified
 * string, boolean and int adapters are looked up once, at construction, from annotations on this
 * adapter's own fields.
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

class QuizLeaderJsonAdapter(moshi: Moshi) : JsonAdapter<QuizLeader>() {
    /**
     * Order matters: selectName returns the position in this list, so index 0 is badges and 8 is
     * rank, matching the when branches in fromJson; reordering one without the other would store
     * values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("badges", "idPicture", "idTeamMember",
        "idUser", "isUser", "name", "points", "positionIndex", "rank")
    /**
     * Unqualified adapter for the badge list; the type is built as the parameterized List<Badge>,
     * so Moshi resolves an adapter for Badge elements.
     */
    private val nullableListOfBadgeAdapter: JsonAdapter<List<Badge>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Badge::class.java), setOf(), "badges")
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            Types.getFieldJsonQualifierAnnotations(
                QuizLeaderJsonAdapter::class.java,
                "stringAtFallbackEmptyStringAdapter"),
            "idPicture")
    /**
     * Same field-annotation lookup with the IgnoreJson qualifier; isUser is both read and written
     * through it.
     */
    @field:IgnoreJson
    private val booleanAtIgnoreJsonAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.java,
            Types.getFieldJsonQualifierAnnotations(
                QuizLeaderJsonAdapter::class.java,
                "booleanAtIgnoreJsonAdapter"),
            "isUser")
    /**
     * Shared by positionIndex and rank, which both carry FallbackZero.
     */
    @field:FallbackZero
    private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.java,
            Types.getFieldJsonQualifierAnnotations(
                QuizLeaderJsonAdapter::class.java,
                "intAtFallbackZeroAdapter"),
            "positionIndex")

    public override fun toString(): String {
      // Capacity 32 is the exact length of GeneratedJsonAdapter(QuizLeader): 21 + 10 + 1
      // characters.
      val result = StringBuilder(32)
      result.append("GeneratedJsonAdapter(").append("QuizLeader").append(')')
      return result.toString()
    }

    /**
     * Returns a new QuizLeader or throws; input that is not a JSON object fails at beginObject.
     */
    override fun fromJson(reader: JsonReader): QuizLeader? {
        reader.beginObject()

        var badges: List<Badge>? = null
        // badges may legitimately be null, so this flag tells an explicit null apart from an
        // absent key; for every other field a null local means the key was absent.
        var badgesSet = 0
        var idPicture: String? = null
        var idTeamMember: String? = null
        var idUser: String? = null
        var isUser: Boolean? = null
        var name: String? = null
        var points: String? = null
        var positionIndex: Int? = null
        var rank: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    badges = nullableListOfBadgeAdapter.fromJson(reader)
                    badgesSet = 1
                }
                1 -> {
                    // If the qualified adapter yields null, the read throws via
                    // Util.unexpectedNull rather than falling back to the default; the same holds
                    // for the other non-list fields.
                    idPicture = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                      ?: throw Util.unexpectedNull("idPicture", "idPicture", reader)
                }
                2 -> {
                    idTeamMember = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idTeamMember", "idTeamMember", reader)
                }
                3 -> {
                    idUser = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("idUser", "idUser", reader)
                }
                4 -> {
                    isUser = booleanAtIgnoreJsonAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isUser", "isUser", reader)
                }
                5 -> {
                    name = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }
                6 -> {
                    points = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("points", "points", reader)
                }
                7 -> {
                    positionIndex = intAtFallbackZeroAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("positionIndex", "positionIndex", reader)
                }
                8 -> {
                    rank = intAtFallbackZeroAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("rank", "rank", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        val result = QuizLeader()
        // With the flag, {"badges":null} stores null explicitly, while a missing key keeps
        // whatever the constructor set.
        result.badges = (if (badgesSet != 0) badges else result.badges)
        // Elvis falls back to the value the constructor left, for example "" for idPicture or 0
        // for rank when the key was absent.
        result.idPicture = idPicture ?: result.idPicture
        result.idTeamMember = idTeamMember ?: result.idTeamMember
        result.idUser = idUser ?: result.idUser
        result.isUser = isUser ?: result.isUser
        result.name = name ?: result.name
        result.points = points ?: result.points
        result.positionIndex = positionIndex ?: result.positionIndex
        result.rank = rank ?: result.rank

        return result
    }

    public override fun toJson(writer: JsonWriter, value: QuizLeader?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      // badges is written even when it is null; the null is handed to the list adapter.
      writer.name("badges")
      nullableListOfBadgeAdapter.toJson(writer, value.badges)
      writer.name("idPicture")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.idPicture)
      writer.name("idTeamMember")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.idTeamMember)
      writer.name("idUser")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.idUser)
      writer.name("isUser")
      // isUser is written like every other field, through the IgnoreJson-qualified adapter.
      booleanAtIgnoreJsonAdapter.toJson(writer, value.isUser)
      writer.name("name")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.name)
      writer.name("points")
      stringAtFallbackEmptyStringAdapter.toJson(writer, value.points)
      writer.name("positionIndex")
      intAtFallbackZeroAdapter.toJson(writer, value.positionIndex)
      writer.name("rank")
      intAtFallbackZeroAdapter.toJson(writer, value.rank)
      writer.endObject()
    }
}
