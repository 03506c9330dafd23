/*
 * Reads and writes Notification as a flat JSON object of thirteen string keys, each mapped to the
 * property of the same name. The five properties that are non-null in Notification go through a
 * String adapter carrying the FallbackEmptyString qualifier. The other eight go through a plain
 * nullable String adapter. fromJson starts from a new Notification and replaces only what the JSON
 * supplied, so omitted keys keep the class defaults. sendAt has no key, so it is never read or
 * written.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING")
internal class NotificationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Notification>() {
    /**
     * The position of each name is the index returned by selectName, and the when branches in
     * fromJson are numbered to match, so inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "body", "contentCode",
            "idAgendaEntry",
            "idClient", "idCompany", "idContent", "idNews",
            "idNotification",
            "idSolution", "idTeamMember", "title", "value", "value2",
        )

    // The qualifier on this field is looked up reflectively to build the adapter
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            Types.getFieldJsonQualifierAnnotations(
                NotificationJsonAdapter::class.java,
                "stringAtFallbackEmptyStringAdapter",
            ),
            "body",
        )

    /**
     * One instance serves all eight nullable String properties; the property name passed is just
     * the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "idAgendaEntry")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Notification").append(')')
    }

    override fun fromJson(reader: JsonReader): Notification {
        // Locals start as null, so for the five non-null properties a null after the loop means
        // the key never appeared, and no separate flag is needed for them.
        var idNotification: String? = null
        var title: String? = null
        var body: String? = null
        var idContent: String? = null
        var contentCode: String? = null
        var idAgendaEntry: String? = null
        var idCompany: String? = null
        var idSolution: String? = null
        var idTeamMember: String? = null
        var idClient: String? = null
        var idNews: String? = null
        var value: String? = null
        var value2: String? = null
        // Flags exist only for the nullable properties, where a null local cannot tell an explicit
        // JSON null from an absent key.
        var idAgendaEntrySet = false
        var idCompanySet = false
        var idSolutionSet = false
        var idTeamMemberSet = false
        var idNewsSet = false
        var valueSet = false
        var value2Set = false
        var idClientSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A null from the qualified adapter ends the parse with the exception built by
                    // Util.unexpectedNull, which names the property, the JSON key and the reader's
                    // path, so this property can never end up null.
                    body = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (body == null) {
                        throw Util.unexpectedNull("body", "body", reader)
                    }
                }

                1 -> {
                    contentCode = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (contentCode == null) {
                        throw Util.unexpectedNull("contentCode", "contentCode", reader)
                    }
                }

                2 -> {
                    idAgendaEntry = nullableStringAdapter.fromJson(reader)
                    idAgendaEntrySet = true
                }

                3 -> {
                    idClient = nullableStringAdapter.fromJson(reader)
                    idClientSet = true
                }

                4 -> {
                    idCompany = nullableStringAdapter.fromJson(reader)
                    idCompanySet = true
                }

                5 -> {
                    // The same rule as body applies: a key that is present but yields null aborts
                    // the whole parse rather than keeping the empty default.
                    idContent = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idContent == null) {
                        throw Util.unexpectedNull("idContent", "idContent", reader)
                    }
                }

                6 -> {
                    idNews = nullableStringAdapter.fromJson(reader)
                    idNewsSet = true
                }

                7 -> {
                    idNotification = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idNotification == null) {
                        throw Util.unexpectedNull("idNotification", "idNotification", reader)
                    }
                }

                8 -> {
                    idSolution = nullableStringAdapter.fromJson(reader)
                    idSolutionSet = true
                }

                9 -> {
                    idTeamMember = nullableStringAdapter.fromJson(reader)
                    idTeamMemberSet = true
                }

                10 -> {
                    title = stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }

                11 -> {
                    value = nullableStringAdapter.fromJson(reader)
                    valueSet = true
                }

                12 -> {
                    value2 = nullableStringAdapter.fromJson(reader)
                    value2Set = true
                }
            }
        }
        reader.endObject()
        // Assignment happens after the loop, so key order in the JSON does not matter. For
        // example, {"title":"Hi","idNews":null} yields title Hi and idNews null, with body,
        // contentCode, idContent and idNotification left at their empty-string defaults.
        val result = Notification()
        // The Elvis fallback only matters when the key was absent, because a present null has
        // already thrown above.
        result.body = body ?: result.body
        result.contentCode = contentCode ?: result.contentCode
        // The flag check lets an explicit null overwrite the default; with the current null
        // defaults the outcome is the same either way.
        result.idAgendaEntry = if (idAgendaEntrySet) idAgendaEntry else result.idAgendaEntry
        result.idClient = if (idClientSet) idClient else result.idClient
        result.idCompany = if (idCompanySet) idCompany else result.idCompany
        result.idContent = idContent ?: result.idContent
        result.idNews = if (idNewsSet) idNews else result.idNews
        result.idNotification = idNotification ?: result.idNotification
        result.idSolution = if (idSolutionSet) idSolution else result.idSolution
        result.idTeamMember = if (idTeamMemberSet) idTeamMember else result.idTeamMember
        result.title = title ?: result.title
        result.value = if (valueSet) value else result.value
        result.value2 = if (value2Set) value2 else result.value2
        return result
    }

    /**
     * Every key is written, in the same order as the options list; whether a null property
     * actually appears in the output depends on the nullable adapter and the writer's settings.
     */
    override fun toJson(writer: JsonWriter, notification: Notification?) {
        if (notification == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The throw above comes before this point, so a null notification leaves the writer
        // untouched.
        writer.beginObject()
        writer.name("body")
        stringAtFallbackEmptyStringAdapter.toJson(writer, notification.body)
        writer.name("contentCode")
        stringAtFallbackEmptyStringAdapter.toJson(writer, notification.contentCode)
        writer.name("idAgendaEntry")
        nullableStringAdapter.toJson(writer, notification.idAgendaEntry)
        writer.name("idClient")
        nullableStringAdapter.toJson(writer, notification.idClient)
        writer.name("idCompany")
        nullableStringAdapter.toJson(writer, notification.idCompany)
        writer.name("idContent")
        // Output goes through the qualified adapter, so any handling attached to
        // FallbackEmptyString applies to writing as well as reading.
        stringAtFallbackEmptyStringAdapter.toJson(writer, notification.idContent)
        writer.name("idNews")
        nullableStringAdapter.toJson(writer, notification.idNews)
        writer.name("idNotification")
        stringAtFallbackEmptyStringAdapter.toJson(writer, notification.idNotification)
        writer.name("idSolution")
        nullableStringAdapter.toJson(writer, notification.idSolution)
        writer.name("idTeamMember")
        nullableStringAdapter.toJson(writer, notification.idTeamMember)
        writer.name("title")
        stringAtFallbackEmptyStringAdapter.toJson(writer, notification.title)
        writer.name("value")
        nullableStringAdapter.toJson(writer, notification.value)
        writer.name("value2")
        nullableStringAdapter.toJson(writer, notification.value2)
        writer.endObject()
    }
}
