/*
 * Converts between JSON objects and Campaign with Moshi, reading eleven known keys and skipping
 * any other. The constructor looks up one String adapter qualified by FallbackEmptyString, which
 * is shared by all nine string keys, plus nested adapters for Content, File and
 * Campaign.CampaignEmbed. fromJson collects values into locals, then copies them onto a new
 * Campaign, so absent keys keep that object's own defaults. toJson writes all eleven keys back in
 * a fixed order, with embed stored under the JSON name "_embedded".
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class CampaignJsonAdapter(moshi: Moshi) : JsonAdapter<Campaign>() {

    /**
     * selectName returns the index in this list, so this order must match the when branches in
     * fromJson: 0 is contacts, 10 is picture, and -1 means an unlisted key. Index 3 reads
     * "_embedded", not "embed".
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "contacts",
            "content",
            "contentCampaign",
            "_embedded",
            "idCampaign",
            "idContent",
            "idPicture",
            "keyInfo",
            "lead",
            "name",
            "picture"
    )

    /**
     * Types.getFieldJsonQualifierAnnotations reads the qualifier annotations from this field by
     * reflection, so the name string must match the property name exactly; renaming one without
     * the other makes the reflective field lookup fail. The trailing "contacts" is only the label
     * Moshi uses in lookup errors, even though this adapter serves every string key.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            Types.getFieldJsonQualifierAnnotations(
                    CampaignJsonAdapter::class.java, "stringAtFallbackEmptyStringAdapter"
            ),
            "contacts"
    )

    /**
     * Resolved through the same field-annotation lookup, with the IgnoreJson qualifier; it handles
     * the content key and may return null.
     */
    @field:IgnoreJson
    private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> = moshi.adapter(
            Content::class.java,
            Types.getFieldJsonQualifierAnnotations(
                    CampaignJsonAdapter::class.java, "nullableContentAtIgnoreJsonAdapter"
            ),
            "content"
    )

    /**
     * The empty set means no qualifier takes part in finding the "_embedded" adapter.
     */
    private val nullableCampaignEmbedAdapter: JsonAdapter<Campaign.CampaignEmbed?> = moshi.adapter(
            Campaign.CampaignEmbed::class.java,
            emptySet(),
            "embed"
    )

    @field:IgnoreJson
    private val nullableFileAtIgnoreJsonAdapter: JsonAdapter<File?> = moshi.adapter(
            File::class.java,
            Types.getFieldJsonQualifierAnnotations(
                    CampaignJsonAdapter::class.java, "nullableFileAtIgnoreJsonAdapter"
            ),
            "picture"
    )

    override fun toString(): String = "GeneratedJsonAdapter(Campaign)"

    /**
     * A string key whose adapter yields null throws a JsonDataException naming the field and the
     * reader's path. The nullable keys instead record a Set flag, so an explicit null can be told
     * apart from a missing key. A repeated key overwrites the earlier value. Example:
     * {"name":"A","lead":"B","x":1} gives name "A" and lead "B", skips x, and leaves the other
     * nine properties as Campaign() built them.
     */
    override fun fromJson(reader: JsonReader): Campaign {
        var contacts: String? = null
        var content: Content? = null
        var contentSet = false
        var contentCampaign: String? = null
        var embed: Campaign.CampaignEmbed? = null
        var embedSet = false
        var idCampaign: String? = null
        var idContent: String? = null
        var idPicture: String? = null
        var keyInfo: String? = null
        var lead: String? = null
        var name: String? = null
        var picture: File? = null
        var pictureSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    contacts = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (contacts == null) {
                        throw Util.unexpectedNull(
                                "contacts", "contacts", reader
                        )
                    }
                }
                1 -> {
                    content = this.nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                    contentSet = true
                }
                2 -> {
                    contentCampaign = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (contentCampaign == null) {
                        throw Util.unexpectedNull(
                                "contentCampaign", "contentCampaign", reader
                        )
                    }
                }
                3 -> {
                    embed = this.nullableCampaignEmbedAdapter.fromJson(reader)
                    embedSet = true
                }
                4 -> {
                    idCampaign = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idCampaign == null) {
                        throw Util.unexpectedNull(
                                "idCampaign", "idCampaign", reader
                        )
                    }
                }
                5 -> {
                    idContent = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idContent == null) {
                        throw Util.unexpectedNull(
                                "idContent", "idContent", reader
                        )
                    }
                }
                6 -> {
                    idPicture = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (idPicture == null) {
                        throw Util.unexpectedNull(
                                "idPicture", "idPicture", reader
                        )
                    }
                }
                7 -> {
                    keyInfo = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (keyInfo == null) {
                        throw Util.unexpectedNull(
                                "keyInfo", "keyInfo", reader
                        )
                    }
                }
                8 -> {
                    lead = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (lead == null) {
                        throw Util.unexpectedNull(
                                "lead", "lead", reader
                        )
                    }
                }
                9 -> {
                    name = this.stringAtFallbackEmptyStringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull(
                                "name", "name", reader
                        )
                    }
                }
                10 -> {
                    picture = this.nullableFileAtIgnoreJsonAdapter.fromJson(reader)
                    pictureSet = true
                }
                -1 -> {
                    // skipName drops the unknown name and skipValue consumes its whole value,
                    // nested objects included, so the next hasNext starts at a key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A string local can only still be null here if its key was absent, because a read null
        // throws above; ?: then keeps the value Campaign() was built with.
        return Campaign().apply {
            this.contacts = contacts ?: this.contacts
            // content and embed use their Set flags, so an explicit JSON null does replace the
            // constructed value.
            this.content = if (contentSet) content else this.content
            this.contentCampaign = contentCampaign ?: this.contentCampaign
            this.embed = if (embedSet) embed else this.embed
            this.idCampaign = idCampaign ?: this.idCampaign
            this.idContent = idContent ?: this.idContent
            this.idPicture = idPicture ?: this.idPicture
            this.keyInfo = keyInfo ?: this.keyInfo
            this.lead = lead ?: this.lead
            this.name = name ?: this.name
            // Here, even when the key was present, a null result falls back to the constructed
            // value, so for picture a null and an absent key end the same way.
            this.picture = if (pictureSet) picture ?: this.picture else this.picture
        }
    }

    /**
     * A null value throws NullPointerException from requireNonNull before anything is written, so
     * the !! calls after it cannot fail. Every key is written by name even when its value is null;
     * the nested adapters and the writer decide what a null becomes.
     */
    override fun toJson(writer: JsonWriter, value_: Campaign?) {
        Objects.requireNonNull(
                value_, "value was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("contacts")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.contacts)
        writer.name("content")
        this.nullableContentAtIgnoreJsonAdapter.toJson(writer, value_!!.content)
        writer.name("contentCampaign")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.contentCampaign)
        writer.name("_embedded")
        this.nullableCampaignEmbedAdapter.toJson(writer, value_!!.embed)
        writer.name("idCampaign")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.idCampaign)
        writer.name("idContent")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.idContent)
        writer.name("idPicture")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.idPicture)
        writer.name("keyInfo")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.keyInfo)
        writer.name("lead")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.lead)
        writer.name("name")
        this.stringAtFallbackEmptyStringAdapter.toJson(writer, value_!!.name)
        writer.name("picture")
        this.nullableFileAtIgnoreJsonAdapter.toJson(writer, value_!!.picture)
        writer.endObject()
    }
}
