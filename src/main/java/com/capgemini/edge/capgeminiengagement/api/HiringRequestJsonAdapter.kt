/*
 * Converts HiringRequest objects to and from JSON objects with Moshi, mapping sixteen JSON names
 * onto the model's mutable properties. fromJson matches each incoming name by its position in
 * options. It reads the value with the shared string adapter or one of two qualified adapters, and
 * records for each property whether its name appeared. toJson writes all sixteen names back in a
 * fixed order. The embedded property travels under the JSON name _embedded in both directions.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

class HiringRequestJsonAdapter(moshi: Moshi) : JsonAdapter<HiringRequest>() {
    /**
     * Order matters: selectName returns a name's position in this list, and each branch of the
     * when in fromJson is keyed to that position. Inserting or reordering a name here shifts every
     * later branch onto the wrong property. Index 3, _embedded, is the JSON name of the embedded
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientContact", "contact", "content", "_embedded", "endDate", "functionalRequiredKnowledge", "idContent", "idHireRequest", "optionToExtend", "projectTaskDescription", "requestedSeniority", "requiredCertifications", "role", "softSkills", "startDate", "technicalRequiredKnowledge")
    /**
     * One String adapter serves all fourteen text properties, in both directions; the last
     * argument is only the name Moshi uses in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "clientContact")
    /**
     * Types.getFieldJsonQualifierAnnotations reads the JSON qualifier annotations on this backing
     * field, here IgnoreJson, so Moshi resolves the Content adapter with them. The string naming
     * the field must match this property's name, or the lookup fails while the adapter is being
     * constructed.
     */
    @field:IgnoreJson
    private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> = moshi.adapter(Content::class.java, Types.getFieldJsonQualifierAnnotations(HiringRequestJsonAdapter::class.java, "nullableContentAtIgnoreJsonAdapter"), "content")
    /**
     * The same qualifier lookup is used for the _embedded object, so renaming this property
     * without updating the string passed alongside it breaks construction in the same way.
     */
    @field:IgnoreJson
    private val nullableHiringRequestEmbeddedAtIgnoreJsonAdapter: JsonAdapter<HiringRequest.HiringRequestEmbedded?> = moshi.adapter(HiringRequest.HiringRequestEmbedded::class.java, Types.getFieldJsonQualifierAnnotations(HiringRequestJsonAdapter::class.java, "nullableHiringRequestEmbeddedAtIgnoreJsonAdapter"), "embedded")

    /**
     * The builder capacity is only a size hint for the label.
     */
    override fun toString() = StringBuilder(35).append("GeneratedJsonAdapter(")
        .append("HiringRequest")
        .append(')')
        .toString()

    /**
     * Expects the reader to be at the start of one JSON object and leaves it just past the closing
     * brace. Each property gets a local value slot plus a Set flag, so a name present with JSON
     * null can be told apart from a name that is missing.
     */
    override fun fromJson(reader: JsonReader): HiringRequest {
        reader.beginObject()
        // A flag becomes 1 once its name has been read, even when the value read was null. A
        // duplicate name simply overwrites the earlier value.
        var clientContactSet: Int = 0
        var contactSet: Int = 0
        var contentSet: Int = 0
        var embeddedSet: Int = 0
        var endDateSet: Int = 0
        var functionalRequiredKnowledgeSet: Int = 0
        var idContentSet: Int = 0
        var idHireRequestSet: Int = 0
        var optionToExtendSet: Int = 0
        var projectTaskDescriptionSet: Int = 0
        var requestedSenioritySet: Int = 0
        var requiredCertificationsSet: Int = 0
        var roleSet: Int = 0
        var softSkillsSet: Int = 0
        var startDateSet: Int = 0
        var technicalRequiredKnowledgeSet: Int = 0
        var clientContact: String? = null
        var contact: String? = null
        var content: Content? = null
        var embedded: HiringRequest.HiringRequestEmbedded? = null
        var endDate: String? = null
        var functionalRequiredKnowledge: String? = null
        var idContent: String? = null
        var idHireRequest: String? = null
        var optionToExtend: String? = null
        var projectTaskDescription: String? = null
        var requestedSeniority: String? = null
        var requiredCertifications: String? = null
        var role: String? = null
        var softSkills: String? = null
        var startDate: String? = null
        var technicalRequiredKnowledge: String? = null
        while (reader.hasNext()) {
            // On a match, selectName consumes the name and returns its index. For an unknown name
            // it returns -1 and leaves the name unconsumed.
            when (reader.selectName(options)) {
                0 -> {
                    clientContact = nullableStringAdapter.fromJson(reader)
                    clientContactSet = 1
                }
                1 -> {
                    contact = nullableStringAdapter.fromJson(reader)
                    contactSet = 1
                }
                2 -> {
                    // content and _embedded are read by the qualified adapters, so their nested
                    // shape is whatever those adapters accept and produce.
                    content = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                    contentSet = 1
                }
                3 -> {
                    embedded = nullableHiringRequestEmbeddedAtIgnoreJsonAdapter.fromJson(reader)
                    embeddedSet = 1
                }
                4 -> {
                    endDate = nullableStringAdapter.fromJson(reader)
                    endDateSet = 1
                }
                5 -> {
                    functionalRequiredKnowledge = nullableStringAdapter.fromJson(reader)
                    functionalRequiredKnowledgeSet = 1
                }
                6 -> {
                    idContent = nullableStringAdapter.fromJson(reader)
                    idContentSet = 1
                }
                7 -> {
                    idHireRequest = nullableStringAdapter.fromJson(reader)
                    idHireRequestSet = 1
                }
                8 -> {
                    optionToExtend = nullableStringAdapter.fromJson(reader)
                    optionToExtendSet = 1
                }
                9 -> {
                    projectTaskDescription = nullableStringAdapter.fromJson(reader)
                    projectTaskDescriptionSet = 1
                }
                10 -> {
                    requestedSeniority = nullableStringAdapter.fromJson(reader)
                    requestedSenioritySet = 1
                }
                11 -> {
                    requiredCertifications = nullableStringAdapter.fromJson(reader)
                    requiredCertificationsSet = 1
                }
                12 -> {
                    role = nullableStringAdapter.fromJson(reader)
                    roleSet = 1
                }
                13 -> {
                    softSkills = nullableStringAdapter.fromJson(reader)
                    softSkillsSet = 1
                }
                14 -> {
                    startDate = nullableStringAdapter.fromJson(reader)
                    startDateSet = 1
                }
                15 -> {
                    technicalRequiredKnowledge = nullableStringAdapter.fromJson(reader)
                    technicalRequiredKnowledgeSet = 1
                }
                -1 -> {
                    // The unmatched name has to be skipped before its value. This lets unknown
                    // fields of any shape, including objects and arrays, pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Starting from the no-argument constructor lets any defaults HiringRequest assigns
        // survive for names that were absent.
        val result = HiringRequest()
        // Example: input {"role": null} sets roleSet to 1, so role becomes null and overwrites any
        // default. Input {} leaves roleSet at 0, so role keeps the constructor's value. The same
        // rule applies to every assignment below.
        result.clientContact = if (clientContactSet != 0) clientContact else result.clientContact
        result.contact = if (contactSet != 0) contact else result.contact
        result.content = if (contentSet != 0) content else result.content
        result.embedded = if (embeddedSet != 0) embedded else result.embedded
        result.endDate = if (endDateSet != 0) endDate else result.endDate
        result.functionalRequiredKnowledge = if (functionalRequiredKnowledgeSet != 0) functionalRequiredKnowledge else result.functionalRequiredKnowledge
        result.idContent = if (idContentSet != 0) idContent else result.idContent
        result.idHireRequest = if (idHireRequestSet != 0) idHireRequest else result.idHireRequest
        result.optionToExtend = if (optionToExtendSet != 0) optionToExtend else result.optionToExtend
        result.projectTaskDescription = if (projectTaskDescriptionSet != 0) projectTaskDescription else result.projectTaskDescription
        result.requestedSeniority = if (requestedSenioritySet != 0) requestedSeniority else result.requestedSeniority
        result.requiredCertifications = if (requiredCertificationsSet != 0) requiredCertifications else result.requiredCertifications
        result.role = if (roleSet != 0) role else result.role
        result.softSkills = if (softSkillsSet != 0) softSkills else result.softSkills
        result.startDate = if (startDateSet != 0) startDate else result.startDate
        result.technicalRequiredKnowledge = if (technicalRequiredKnowledgeSet != 0) technicalRequiredKnowledge else result.technicalRequiredKnowledge
        return result
    }

    override fun toJson(writer: JsonWriter, value: HiringRequest?) {
        // A null HiringRequest is refused here rather than written as JSON null; callers that need
        // null support wrap this adapter with nullSafe().
        Objects.requireNonNull(value, "value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Every property is written whether null or not. Whether a name with a null value reaches
        // the output depends on the writer's serializeNulls setting.
        writer.name("clientContact")
        nullableStringAdapter.toJson(writer, value!!.clientContact)
        writer.name("contact")
        nullableStringAdapter.toJson(writer, value.contact)
        writer.name("content")
        nullableContentAtIgnoreJsonAdapter.toJson(writer, value.content)
        // Written under _embedded so that fromJson, keyed by options, reads the same value back.
        writer.name("_embedded")
        nullableHiringRequestEmbeddedAtIgnoreJsonAdapter.toJson(writer, value.embedded)
        writer.name("endDate")
        nullableStringAdapter.toJson(writer, value.endDate)
        writer.name("functionalRequiredKnowledge")
        nullableStringAdapter.toJson(writer, value.functionalRequiredKnowledge)
        writer.name("idContent")
        nullableStringAdapter.toJson(writer, value.idContent)
        writer.name("idHireRequest")
        nullableStringAdapter.toJson(writer, value.idHireRequest)
        writer.name("optionToExtend")
        nullableStringAdapter.toJson(writer, value.optionToExtend)
        writer.name("projectTaskDescription")
        nullableStringAdapter.toJson(writer, value.projectTaskDescription)
        writer.name("requestedSeniority")
        nullableStringAdapter.toJson(writer, value.requestedSeniority)
        writer.name("requiredCertifications")
        nullableStringAdapter.toJson(writer, value.requiredCertifications)
        writer.name("role")
        nullableStringAdapter.toJson(writer, value.role)
        writer.name("softSkills")
        nullableStringAdapter.toJson(writer, value.softSkills)
        writer.name("startDate")
        nullableStringAdapter.toJson(writer, value.startDate)
        writer.name("technicalRequiredKnowledge")
        nullableStringAdapter.toJson(writer, value.technicalRequiredKnowledge)
        writer.endObject()
    }
}
