/*
 * Converts PortfolioPostOffer to and from JSON with Moshi. It reads its own "coe_dl" map plus the
 * seven inherited post keys. The subclass is created through Kotlin's synthetic defaults
 * constructor, which is found by reflection and cached. Inherited fields are then assigned
 * afterwards, only when present, in the same way as PortfolioPostJsonAdapter.
 */
package com.capgemini.edge.capgeminiengagement.apiportfolio.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PortfolioPostOfferJsonAdapter(moshi: Moshi) : JsonAdapter<PortfolioPostOffer>() {
    /**
     * "coe_dl" sits at index 0, so each inherited key's branch number is one higher than in
     * PortfolioPostJsonAdapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("coe_dl", "ID", "post_author",
        "post_content", "post_name", "post_title", "post_type", "coe_mt")

    /**
     * This map adapter's nullable type lets "coe_dl": null through, unlike
     * mapOfStringListOfIntAdapter, whose null result for "coe_mt" throws.
     */
    private val nullableMapOfStringListOfIntAdapter: JsonAdapter<Map<String, List<Int>>?> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType)), emptySet(),
            "COEDLs")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "postAuthor")

    private val mapOfStringListOfIntAdapter: JsonAdapter<Map<String, List<Int>>> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType)), emptySet(),
            "termsCOE")

    @Volatile
    private var constructorRef: Constructor<PortfolioPostOffer>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PortfolioPostOffer)"

    override fun fromJson(reader: JsonReader): PortfolioPostOffer {
        reader.beginObject()
        var COEDLs: Map<String, List<Int>>? = null
        var id: Int? = null
        var postAuthor: String? = null
        var postAuthorSet = false
        var postContent: String? = null
        var postContentSet = false
        var postName: String? = null
        var postNameSet = false
        var postTitle: String? = null
        var postTitleSet = false
        var postType: String? = null
        var postTypeSet = false
        var termsCOE: Map<String, List<Int>>? = null
        // Each set bit asks the synthetic constructor to use that parameter's default. Starting at
        // -1 means every default applies unless a key clears its bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    COEDLs = nullableMapOfStringListOfIntAdapter.fromJson(reader)
                    // Clearing bit 0 turns -1 into -2, so the constructor uses the parsed COEDLs,
                    // even a null one. If "coe_dl" never appears, bit 0 stays set and the declared
                    // default applies.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "ID", reader)
                2 -> {
                    postAuthor = nullableStringAdapter.fromJson(reader)
                    postAuthorSet = true
                }
                3 -> {
                    postContent = nullableStringAdapter.fromJson(reader)
                    postContentSet = true
                }
                4 -> {
                    postName = nullableStringAdapter.fromJson(reader)
                    postNameSet = true
                }
                5 -> {
                    postTitle = nullableStringAdapter.fromJson(reader)
                    postTitleSet = true
                }
                6 -> {
                    postType = nullableStringAdapter.fromJson(reader)
                    postTypeSet = true
                }
                7 -> termsCOE = mapOfStringListOfIntAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("termsCOE", "coe_mt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup targets the signature Kotlin generates for defaults: the real parameter (a
        // Map), an int mask and a DefaultConstructorMarker.
        val localConstructor: Constructor<PortfolioPostOffer> = this.constructorRef ?:
                PortfolioPostOffer::class.java.getDeclaredConstructor(MutableMap::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow that signature; the marker slot is passed null.
        return localConstructor.newInstance(
            COEDLs,
            mask0,
            null
        ).apply {
            // Inherited properties are not constructor parameters here, so they are patched after
            // construction with the same present-only rules as the base adapter.
            this.id = id ?: this.id
            this.postAuthor = if (postAuthorSet) postAuthor else this.postAuthor
            this.postContent = if (postContentSet) postContent else this.postContent
            this.postName = if (postNameSet) postName else this.postName
            this.postTitle = if (postTitleSet) postTitle else this.postTitle
            this.postType = if (postTypeSet) postType else this.postType
            this.termsCOE = termsCOE ?: this.termsCOE
        }
    }

    /**
     * Field order on output matches the options list, with "coe_dl" first, even when it is null.
     */
    override fun toJson(writer: JsonWriter, value: PortfolioPostOffer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("coe_dl")
        nullableMapOfStringListOfIntAdapter.toJson(writer, value.COEDLs)
        writer.name("ID")
        intAdapter.toJson(writer, value.id)
        writer.name("post_author")
        nullableStringAdapter.toJson(writer, value.postAuthor)
        writer.name("post_content")
        nullableStringAdapter.toJson(writer, value.postContent)
        writer.name("post_name")
        nullableStringAdapter.toJson(writer, value.postName)
        writer.name("post_title")
        nullableStringAdapter.toJson(writer, value.postTitle)
        writer.name("post_type")
        nullableStringAdapter.toJson(writer, value.postType)
        writer.name("coe_mt")
        mapOfStringListOfIntAdapter.toJson(writer, value.termsCOE)
        writer.endObject()
    }
}
