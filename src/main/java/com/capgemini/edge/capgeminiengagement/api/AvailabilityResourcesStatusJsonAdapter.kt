/*
 * Converts AvailabilityResourcesStatus to and from a JSON object with two list keys,
 * "availability" and "teams". fromJson reads names in any order and hands each value to a Moshi
 * list adapter that carries the @FallbackEmptyList qualifier. It skips unknown names and throws
 * when an adapter yields null. It then copies the lists it read onto a fresh instance, so a key
 * that is missing keeps the instance's default. toJson writes both keys in a fixed order through
 * the same qualified adapters.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AvailabilityResourcesStatusJsonAdapter(moshi: Moshi) : JsonAdapter<AvailabilityResourcesStatus>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this order: 0 is availability and 1 is teams.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("availability", "teams")

  /**
   * getFieldJsonQualifierAnnotations finds this field by the name in the string below, so renaming
   * the field without changing that string drops the qualifier from the requested adapter.
   */
  @FallbackEmptyList
  private val listOfAvailabilityResourcesAvailabilityAtFallbackEmptyListAdapter:
      JsonAdapter<List<AvailabilityResourcesAvailability>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AvailabilityResourcesAvailability::class.java),
      Types.getFieldJsonQualifierAnnotations(AvailabilityResourcesStatusJsonAdapter::class.java,
      "listOfAvailabilityResourcesAvailabilityAtFallbackEmptyListAdapter"), "availability")

  @FallbackEmptyList
  private val listOfAvailabilityResourcesTeamAtFallbackEmptyListAdapter:
      JsonAdapter<List<AvailabilityResourcesTeam>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AvailabilityResourcesTeam::class.java),
      Types.getFieldJsonQualifierAnnotations(AvailabilityResourcesStatusJsonAdapter::class.java, "listOfAvailabilityResourcesTeamAtFallbackEmptyListAdapter"), "teams")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("AvailabilityResourcesStatus").append(')')
      }

  override fun fromJson(reader: JsonReader): AvailabilityResourcesStatus {
    var availability: List<AvailabilityResourcesAvailability>? = null
    var teams: List<AvailabilityResourcesTeam>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            availability =
                listOfAvailabilityResourcesAvailabilityAtFallbackEmptyListAdapter.fromJson(reader)
            // Util.unexpectedNull builds a JsonDataException that names the field and the reader's
            // path, so a null list fails the whole parse rather than being stored.
            if (availability == null) throw Util.unexpectedNull("availability", "availability",
                reader)
          }
        1 -> teams =
            listOfAvailabilityResourcesTeamAtFallbackEmptyListAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("teams", "teams", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the name alone would leave its value unread, and the next hasNext/selectName
          // would see that value instead of a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only lists that were actually read replace the defaults; for example {"teams":[]} sets teams
    // to an empty list and leaves availability as the constructor set it.
    return AvailabilityResourcesStatus().apply {
      this.availability = availability ?: this.availability
      this.teams = teams ?: this.teams
    }
  }

  override fun toJson(writer: JsonWriter, value: AvailabilityResourcesStatus?) {
    if (value == null) {
      // The adapter only handles non-null values; callers that need null must wrap it with
      // nullSafe().
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("availability")
    listOfAvailabilityResourcesAvailabilityAtFallbackEmptyListAdapter.toJson(writer, value.availability)
    writer.name("teams")
    listOfAvailabilityResourcesTeamAtFallbackEmptyListAdapter.toJson(writer, value.teams)
    writer.endObject()
  }
}
