/*
 * A Moshi JsonAdapter that reads and writes AvailabilityResourcesAvailability as an object with
 * the keys "period" and "teams". fromJson builds the entity with its no-argument constructor and
 * then assigns only the properties whose keys appeared in the input. toJson always writes both
 * keys.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

class AvailabilityResourcesAvailabilityJsonAdapter(moshi: Moshi) :
    JsonAdapter<AvailabilityResourcesAvailability>() {
    private val options = JsonReader.Options.of("period", "teams")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "period")
    private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType),
        emptySet(),
        "teams"
    )

    override fun toString() = buildString(55) {
        append("GeneratedJsonAdapter(").append("AvailabilityResourcesAvailability").append(')')
    }

    override fun fromJson(reader: JsonReader): AvailabilityResourcesAvailability {
        var period: String? = null
        var teams: List<Int>? = null
        // These flags separate an absent key from an explicit JSON null. An absent key keeps the
        // constructor default, while a present null overwrites it.
        var periodSet = false
        var teamsSet = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    period = nullableStringAdapter.fromJson(reader)
                    periodSet = true
                }
                1 -> {
                    teams = nullableListOfIntAdapter.fromJson(reader)
                    teamsSet = true
                }
                -1 -> {
                    // Unknown names and their values are skipped so the reader stays aligned with
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = AvailabilityResourcesAvailability()
        // The default is null here, so a missing "period" also yields null. The flag only matters
        // if that default changes.
        result.period = if (periodSet) period else result.period
        result.teams = if (teamsSet) teams else result.teams

        return result
    }

    override fun toJson(writer: JsonWriter, availability: AvailabilityResourcesAvailability?) {
        // A null entity fails here, so the !! below never fails.
        Objects.requireNonNull(availability) {
            "value was null! Wrap in .nullSafe() to write nullable " + "values."
        }
        writer.beginObject()
        writer.name("period")
        nullableStringAdapter.toJson(writer, availability!!.period)
        writer.name("teams")
        nullableListOfIntAdapter.toJson(writer, availability.teams)
        writer.endObject()
    }
}
