/*
 * Converts between a JSON object and a PortfolioGroupPriorityExternalFilesConnection, using five
 * hyphenated keys that hold three nullable Ints and two nullable Strings. fromJson reads each
 * known key into a local and clears a bit in mask0 for the last three keys. It then passes the
 * values and that mask to a constructor found by reflection, which uses the declared default for
 * any parameter whose bit is still set. The constructor is looked up once and cached in
 * constructorRef, and toJson writes the five keys back in the order of the options list.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PortfolioGroupPriorityExternalFilesConnectionJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioGroupPriorityExternalFilesConnection>() {
    /**
     * selectName returns a key's index in this list, so the numbered branches in fromJson depend
     * on this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offer-external-files-connection", "offer-collaterals-taxonomy-connection", "collateral-title-order", "collateral-title", "collateral-subtitle")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "externalFileId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "title")
    @Volatile
    private var constructorRef: Constructor<PortfolioGroupPriorityExternalFilesConnection>? = null

    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "PortfolioGroupPriorityExternalFilesConnection" + ')').toString()
    }

    override fun fromJson(reader: JsonReader): PortfolioGroupPriorityExternalFilesConnection {
        var externalFileId: Int?
        var collateralTaxonomy: Int?
        var order: Int?
        var title: String?
        var subtitle: String?
        // A cleared bit tells the default constructor that the parameter was read from the JSON.
        var mask0 = -1
        externalFileId = null
        collateralTaxonomy = null
        order = null
        title = null
        subtitle = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unknown name unconsumed, so both the name and its value
                    // are skipped before the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> externalFileId = nullableIntAdapter.fromJson(reader)
                1 -> collateralTaxonomy = nullableIntAdapter.fromJson(reader)
                2 -> {
                    order = nullableIntAdapter.fromJson(reader)
                    // Clears bit 2 (value 4), the bit for the third parameter; reading order and
                    // title gives -1 and ~4 and ~8 = -13, which leaves bit 4 set so subtitle takes
                    // its default.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // Kotlin's default-argument constructor takes the five values, then an int mask, then a
        // marker parameter, so the types listed here must match that order.
        val localConstructor: Constructor<PortfolioGroupPriorityExternalFilesConnection> = this.constructorRef ?:
        PortfolioGroupPriorityExternalFilesConnection::class.java.getDeclaredConstructor((Integer::class.javaObjectType), (Integer::class.javaObjectType), (Integer::class.javaObjectType), (String::class.java), (String::class.java), (Int::class.javaPrimitiveType), (Util.DEFAULT_CONSTRUCTOR_MARKER)).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and mask0 decides which parameters the
        // constructor replaces with their defaults.
        return localConstructor.newInstance(externalFileId, collateralTaxonomy, order, title, subtitle, mask0, null)
    }

    override fun toJson(writer: JsonWriter, connection: PortfolioGroupPriorityExternalFilesConnection?) {
        // A null value is rejected instead of being written as JSON null, so callers who need null
        // output wrap the adapter with nullSafe().
        if (connection == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("offer-external-files-connection")
        nullableIntAdapter.toJson(writer, connection.externalFileId)
        writer.name("offer-collaterals-taxonomy-connection")
        nullableIntAdapter.toJson(writer, connection.collateralTaxonomy)
        writer.name("collateral-title-order")
        nullableIntAdapter.toJson(writer, connection.order)
        writer.name("collateral-title")
        nullableStringAdapter.toJson(writer, connection.title)
        writer.name("collateral-subtitle")
        nullableStringAdapter.toJson(writer, connection.subtitle)
        writer.endObject()
    }
}
