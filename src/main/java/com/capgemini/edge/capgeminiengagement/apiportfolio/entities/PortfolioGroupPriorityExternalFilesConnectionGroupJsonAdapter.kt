/*
 * Converts PortfolioGroupPriorityExternalFilesConnectionGroup to and from JSON with Moshi. It
 * fetches one delegate adapter per property type from the Moshi instance at construction, and
 * nested groups come back through this same type. fromJson walks the object's keys and stores each
 * value. It clears one bit per key it reads, then builds the result through a reflected
 * default-arguments constructor cached in constructorRef. toJson writes the eleven keys in a fixed
 * order, using the JSON names, so its output reads back through fromJson.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioGroupPriorityExternalFilesConnectionGroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PortfolioGroupPriorityExternalFilesConnectionGroup>() {
    /**
     * selectName returns a key's position in this list, and that position picks both the case in
     * fromJson and the bit in mask0. Reordering keys means changing all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id",
        "connections", "connection_groups", "contacts", "contactsOffers", "description",
        "wedge_offer", "redirect", "contactsEntities", "collaterals")

    /**
     * One adapter serves name, description and wedge_offer.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "name")

    /**
     * The boxed Integer type makes the adapter nullable, so a JSON null for id yields null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "id")

    private val nullableListOfPortfolioGroupPriorityExternalFilesConnectionAdapter:
            JsonAdapter<List<PortfolioGroupPriorityExternalFilesConnection>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PortfolioGroupPriorityExternalFilesConnection::class.java), emptySet(), "connections")

    /**
     * Nested connection_groups arrays are read back into this same class, so nesting depth follows
     * the JSON.
     */
    private val nullableListOfPortfolioGroupPriorityExternalFilesConnectionGroupAdapter:
            JsonAdapter<List<PortfolioGroupPriorityExternalFilesConnectionGroup>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PortfolioGroupPriorityExternalFilesConnectionGroup::class.java), emptySet(),
            "connectionsGroups")

    /**
     * Shared by contacts and contactsOffers, which have the same element type.
     */
    private val nullableListOfPortfolioGroupPriorityContactConnectionOffersAdapter:
            JsonAdapter<List<PortfolioGroupPriorityContactConnectionOffers>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PortfolioGroupPriorityContactConnectionOffers::class.java), emptySet(), "contacts")

    private val nullablePortfolioOfferRedirectAdapter: JsonAdapter<PortfolioOfferRedirect?> =
        moshi.adapter(PortfolioOfferRedirect::class.java, emptySet(), "redirect")

    private val nullableListOfPortfolioContactAdapter: JsonAdapter<List<PortfolioContact>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioContact::class.java),
            emptySet(), "contactsEntities")

    private val nullableListOfPortfolioCollateralGroupAdapter:
            JsonAdapter<List<PortfolioCollateralGroup>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PortfolioCollateralGroup::class.java),
            emptySet(), "collaterals")

    /**
     * Volatile lets a constructor found by one thread be seen by others. Two threads that race may
     * both do the reflective lookup, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<PortfolioGroupPriorityExternalFilesConnectionGroup>?
        = null

    override fun fromJson(reader: JsonReader):
            PortfolioGroupPriorityExternalFilesConnectionGroup? {
        var name: String? = null
        var id: Int? = null
        var connections: List<PortfolioGroupPriorityExternalFilesConnection>? = null
        var connectionsGroups: List<PortfolioGroupPriorityExternalFilesConnectionGroup>? = null
        var contacts: List<PortfolioGroupPriorityContactConnectionOffers>? = null
        var contactsOffers: List<PortfolioGroupPriorityContactConnectionOffers>? = null
        var description: String? = null
        var isWedge: String? = null
        var redirect: PortfolioOfferRedirect? = null
        var contactsEntities: List<PortfolioContact>? = null
        var collaterals: List<PortfolioCollateralGroup>? = null
        // Each cleared bit marks a property read from the JSON; set bits fall back to defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped with their values. A key that appears twice
            // keeps its last value, and clearing its bit again changes nothing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    // 0xfffffffeL.toInt() equals the inverse of 1, clearing bit 0. The Long
                    // literal is needed because the hex value exceeds Int range. After reading
                    // only name and collaterals, mask0 is 0xfffffbfe.
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    // Each following case clears the next bit. Case n clears bit n, so id clears
                    // bit 1, connections clears bit 2, and so on.
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    connections =
                        nullableListOfPortfolioGroupPriorityExternalFilesConnectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    connectionsGroups =
                        nullableListOfPortfolioGroupPriorityExternalFilesConnectionGroupAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    contacts =
                        nullableListOfPortfolioGroupPriorityContactConnectionOffersAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                5 -> {
                    contactsOffers =
                        nullableListOfPortfolioGroupPriorityContactConnectionOffersAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdfL.toInt()
                }
                6 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbfL.toInt()
                }
                7 -> {
                    isWedge = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7fL.toInt()
                }
                8 -> {
                    redirect = nullablePortfolioOfferRedirectAdapter.fromJson(reader)
                    // Bit 8 is cleared for redirect, whose adapter reads the nested object.
                    mask0 = mask0 and 0xfffffeffL.toInt()
                }
                9 -> {
                    contactsEntities = nullableListOfPortfolioContactAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdffL.toInt()
                }
                10 -> {
                    collaterals = nullableListOfPortfolioCollateralGroupAdapter.fromJson(reader)
                    // Bit 10 is the highest, so one Int mask covers all eleven properties.
                    mask0 = mask0 and 0xfffffbffL.toInt()
                }
            }
        }
        reader.endObject()

        // Kotlin's default-arguments constructor takes the eleven properties in declaration order,
        // then the Int mask, then the marker. This parameter list must track any change to the
        // data class's primary constructor.
        @Suppress("UNCHECKED_CAST")
        val localConstructor:
                Constructor<PortfolioGroupPriorityExternalFilesConnectionGroup> =
            this.constructorRef ?:
            PortfolioGroupPriorityExternalFilesConnectionGroup::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaObjectType,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                PortfolioOfferRedirect::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Set bits tell the constructor to use the declared defaults. Since every default here is
        // null, a missing key and an explicit JSON null end up the same. The final null fills the
        // marker parameter.
        return localConstructor.newInstance(
            name,
            id,
            connections,
            connectionsGroups,
            contacts,
            contactsOffers,
            description,
            isWedge,
            redirect,
            contactsEntities,
            collaterals,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter,
        value: PortfolioGroupPriorityExternalFilesConnectionGroup?) {
        // Top-level null is rejected rather than written. Callers needing null output wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null. Whether a null pair appears in the
        // output depends on the writer's serializeNulls setting.
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("connections")
        nullableListOfPortfolioGroupPriorityExternalFilesConnectionAdapter.toJson(writer,
            value.connections)
        writer.name("connection_groups")
        nullableListOfPortfolioGroupPriorityExternalFilesConnectionGroupAdapter.toJson(writer,
            value.connectionsGroups)
        writer.name("contacts")
        nullableListOfPortfolioGroupPriorityContactConnectionOffersAdapter.toJson(writer,
            value.contacts)
        writer.name("contactsOffers")
        nullableListOfPortfolioGroupPriorityContactConnectionOffersAdapter.toJson(writer,
            value.contactsOffers)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        // isWedge goes out under wedge_offer, the name fromJson expects at index 7.
        writer.name("wedge_offer")
        nullableStringAdapter.toJson(writer, value.isWedge)
        writer.name("redirect")
        nullablePortfolioOfferRedirectAdapter.toJson(writer, value.redirect)
        writer.name("contactsEntities")
        nullableListOfPortfolioContactAdapter.toJson(writer, value.contactsEntities)
        writer.name("collaterals")
        nullableListOfPortfolioCollateralGroupAdapter.toJson(writer, value.collaterals)
        writer.endObject()
    }

    /**
     * The capacity of 72 is preallocated for the fixed label text.
     */
    override fun toString(): String = buildString(72) {
        append("GeneratedJsonAdapter(")
        append("PortfolioGroupPriorityExternalFilesConnectionGroup")
        append(')')
    }
}
