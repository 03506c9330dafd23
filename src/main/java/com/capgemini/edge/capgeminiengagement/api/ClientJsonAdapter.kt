/*
 * Converts a Client to and from a JSON object with Moshi. The constructor asks Moshi once for a
 * delegate adapter for each distinct property type and qualifier. fromJson matches each key
 * against a fixed name table, decodes the value with the matching delegate, and then copies what
 * it read onto a new Client, keeping the defaults for absent keys. toJson walks the same
 * properties in the same order. The name table, the when branches and the written keys must stay
 * aligned by position and spelling.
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
import java.util.ArrayList

/**
 * moshi is a constructor parameter, not a property: only the field initializers below use it, so
 * every delegate lookup happens once per adapter instance and is then reused on every read and
 * write.
 */
class ClientJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Client>() {
  /**
   * selectName returns a key's index in this list, or -1 for any other key, and fromJson's when
   * branches test those indices. Inserting or reordering a name therefore shifts every later
   * branch. For example, "_embedded" is index 5 and fills embed, and "URL" is index 19 and fills
   * url; the keys must match exactly.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("awards",
      "category", "content", "contentClient", "country", "_embedded", "headline", "idCategory",
      "idClient", "idContent", "idCountry", "idLogo", "idSector", "logo", "name",
      "partnershipStatus", "typeOfPartnership", "sector", "teamMembers", "URL")

  @FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(ClientJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "awards")

  @IgnoreJson
  private val nullableSettingCompanyAtIgnoreJsonAdapter: JsonAdapter<SettingCompany?> =
      moshi.adapter(SettingCompany::class.java,
      Types.getFieldJsonQualifierAnnotations(ClientJsonAdapter::class.java,
      "nullableSettingCompanyAtIgnoreJsonAdapter"), "category")

  @IgnoreJson
  private val nullableContentAtIgnoreJsonAdapter: JsonAdapter<Content?> =
      moshi.adapter(Content::class.java,
      Types.getFieldJsonQualifierAnnotations(ClientJsonAdapter::class.java,
      "nullableContentAtIgnoreJsonAdapter"), "content")

  @IgnoreJson
  private val nullableSettingGlobalAtIgnoreJsonAdapter: JsonAdapter<SettingGlobal?> =
      moshi.adapter(SettingGlobal::class.java,
      Types.getFieldJsonQualifierAnnotations(ClientJsonAdapter::class.java,
      "nullableSettingGlobalAtIgnoreJsonAdapter"), "country")

  /**
   * Requested with an empty qualifier set, so Moshi resolves the plain ClientEmbedded adapter,
   * which reads the "_embedded" object.
   */
  private val nullableClientEmbeddedAdapter: JsonAdapter<Client.ClientEmbedded?> =
      moshi.adapter(Client.ClientEmbedded::class.java, emptySet(), "embed")

  /**
   * Used only for idCategory, the one string key whose JSON null is accepted instead of raising an
   * error.
   */
  @FallbackEmptyString
  private val nullableStringAtFallbackEmptyStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java,
      Types.getFieldJsonQualifierAnnotations(ClientJsonAdapter::class.java,
      "nullableStringAtFallbackEmptyStringAdapter"), "idCategory")

  @IgnoreJson
  private val nullableFileAtIgnoreJsonAdapter: JsonAdapter<File?> =
      moshi.adapter(File::class.java,
          Types.getFieldJsonQualifierAnnotations(ClientJsonAdapter::class.java,
              "nullableFileAtIgnoreJsonAdapter"), "logo")

  /**
   * newParameterizedType builds ArrayList<TeamMember>, so Moshi supplies a list adapter that
   * decodes each element as TeamMember rather than a raw list.
   */
  @IgnoreJson
  private val nullableArrayListOfTeamMemberAtIgnoreJsonAdapter:
      JsonAdapter<ArrayList<TeamMember>?> = moshi.adapter(
      Types.newParameterizedType(ArrayList::class.java, TeamMember::class.java),
      Types.getFieldJsonQualifierAnnotations(ClientJsonAdapter::class.java,
      "nullableArrayListOfTeamMemberAtIgnoreJsonAdapter"), "teamMembers")

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Client").append(')') }

  override fun fromJson(reader: JsonReader): Client {
    reader.beginObject()
    // Each local stays null until its key is read. After the loop, null in a required string means
    // the key never appeared, because a JSON null there throws.
    var awards: String? = null
    var category: SettingCompany? = null
    var content: Content? = null
    var contentClient: String? = null
    var country: SettingGlobal? = null
    var embed: Client.ClientEmbedded? = null
    var headline: String? = null
    var idCategory: String? = null
    var idClient: String? = null
    var idContent: String? = null
    var idCountry: String? = null
    var idLogo: String? = null
    var idSector: String? = null
    var logo: File? = null
    var name: String? = null
    var partnershipStatus: String? = null
    var partnershipType: String? = null
    var sector: SettingCompany? = null
    var teamMembers: ArrayList<TeamMember>? = null
    var url: String? = null
    // These flags record that a key appeared even when its value was null, so an explicit null can
    // be told apart from a missing key.
    var categorySet: Boolean = false
    var contentSet: Boolean = false
    var countrySet: Boolean = false
    var embedSet: Boolean = false
    var idCategorySet: Boolean = false
    var logoSet: Boolean = false
    var sectorSet: Boolean = false
    var teamMembersSet: Boolean = false
    // Every branch overwrites its local, so if a key appears twice, the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
                   // A JSON null for a non-nullable string aborts the whole read.
                   // Util.unexpectedNull reports both the property name and the JSON key.
                   awards = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("awards", "awards", reader)
                        }
        1 -> {
                   // An explicit null is stored and flagged here, so it later replaces the default
                   // category.
                   category = nullableSettingCompanyAtIgnoreJsonAdapter.fromJson(reader)
                   categorySet = true
                  }
        2 -> {
                   content = nullableContentAtIgnoreJsonAdapter.fromJson(reader)
                   contentSet = true
                  }
        3 -> {
                   contentClient = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("contentClient", "contentClient", reader)
                        }
        4 -> {
                   country = nullableSettingGlobalAtIgnoreJsonAdapter.fromJson(reader)
                   countrySet = true
                  }
        5 -> {
                   embed = nullableClientEmbeddedAdapter.fromJson(reader)
                   embedSet = true
               }
        6 -> {
                    headline = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("headline", "headline", reader)
                       }
        7 -> {
                    // Unlike the other id keys, a null here is kept and flagged instead of
                    // throwing.
                    idCategory = nullableStringAtFallbackEmptyStringAdapter.fromJson(reader)
              idCategorySet = true
                        }
        8 -> {
                    idClient = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("idClient", "idClient", reader)
                        }
        9 -> {
                    idContent = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("idContent", "idContent", reader)
                        }
        10 -> {
                    idCountry = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("idCountry", "idCountry", reader)
                        }
        11 -> {
                    idLogo = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("idLogo", "idLogo", reader)
                        }
        12 -> {
                    idSector = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("idSector", "idSector", reader)
                        }
        13 -> {
            // The flag is set even for null, but the merge below ignores a null logo.
            logo = nullableFileAtIgnoreJsonAdapter.fromJson(reader)
            logoSet = true
        }
        14 -> {
                    name = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("name", "name", reader)
                        }
        15 -> {
                    partnershipStatus = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("partnershipStatus", "partnershipStatus", reader)
                        }
        16 -> {
                    // The JSON key "typeOfPartnership" differs from the property partnershipType,
                    // which is why the error names both.
                    partnershipType = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("partnershipType", "typeOfPartnership", reader)
                        }
        17 -> {
                    sector = nullableSettingCompanyAtIgnoreJsonAdapter.fromJson(reader)
              sectorSet = true
                        }
        18 -> {
                    teamMembers = nullableArrayListOfTeamMemberAtIgnoreJsonAdapter.fromJson(reader)
              teamMembersSet = true
                        }
        19 -> {
                    url = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw
              // The JSON key is "URL" and the property is url.
              Util.unexpectedNull("url", "URL", reader)
                        }
        -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards an unknown key and its whole value, nested objects and arrays
                    // included, so extra fields do not fail the read.
                    reader.skipValue()
                        }
      }
    }
    reader.endObject()
    // Starts from Client()'s defaults, so any key missing from the JSON keeps whatever the no-arg
    // constructor set.
    return Client().apply {
      // Null here can only mean the key was absent, so the elvis keeps the default.
      this.awards = awards ?: this.awards
      // For flagged keys, {"category": null} sets the flag and stores null, so this.category
      // becomes null. If the key is missing, the default stays.
      this.category = if (categorySet) category else this.category
      this.content = if (contentSet) content else this.content
      this.contentClient = contentClient ?: this.contentClient
      this.country = if (countrySet) country else this.country
      this.embed = if (embedSet) embed else this.embed
      this.headline = headline ?: this.headline
      this.idCategory = if (idCategorySet) idCategory else this.idCategory
      this.idClient = idClient ?: this.idClient
      this.idContent = idContent ?: this.idContent
      this.idCountry = idCountry ?: this.idCountry
      this.idLogo = idLogo ?: this.idLogo
      this.idSector = idSector ?: this.idSector
      // Here an explicit null does not clear: {"logo": null} keeps the default logo. The sector
      // and teamMembers lines below do the same, unlike category, content, country, embed and
      // idCategory.
      this.logo = if (logoSet) logo ?: this.logo else this.logo
      this.name = name ?: this.name
      this.partnershipStatus = partnershipStatus ?: this.partnershipStatus
      this.partnershipType = partnershipType ?: this.partnershipType
      this.sector = if (sectorSet) sector ?: this.sector else this.sector
      this.teamMembers = if (teamMembersSet) teamMembers ?: this.teamMembers else this.teamMembers
      this.url = url ?: this.url
    }
  }

  /**
   * A null Client throws instead of becoming JSON null; callers that need null output must wrap
   * this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, entity: Client?) {
    if (entity == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all twenty keys in name-table order, each through the same delegate used to read it,
    // so the output keys, including "_embedded", "typeOfPartnership" and "URL", are exactly the
    // ones fromJson matches.
    writer.beginObject()
    writer.name("awards")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.awards)
    writer.name("category")
    nullableSettingCompanyAtIgnoreJsonAdapter.toJson(writer, entity.category)
    writer.name("content")
    nullableContentAtIgnoreJsonAdapter.toJson(writer, entity.content)
    writer.name("contentClient")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.contentClient)
    writer.name("country")
    nullableSettingGlobalAtIgnoreJsonAdapter.toJson(writer, entity.country)
    writer.name("_embedded")
    nullableClientEmbeddedAdapter.toJson(writer, entity.embed)
    writer.name("headline")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.headline)
    writer.name("idCategory")
    nullableStringAtFallbackEmptyStringAdapter.toJson(writer, entity.idCategory)
    writer.name("idClient")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.idClient)
    writer.name("idContent")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.idContent)
    writer.name("idCountry")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.idCountry)
    writer.name("idLogo")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.idLogo)
    writer.name("idSector")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.idSector)
    writer.name("logo")
    nullableFileAtIgnoreJsonAdapter.toJson(writer, entity.logo)
    writer.name("name")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.name)
    writer.name("partnershipStatus")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.partnershipStatus)
    writer.name("typeOfPartnership")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.partnershipType)
    writer.name("sector")
    nullableSettingCompanyAtIgnoreJsonAdapter.toJson(writer, entity.sector)
    writer.name("teamMembers")
    nullableArrayListOfTeamMemberAtIgnoreJsonAdapter.toJson(writer, entity.teamMembers)
    writer.name("URL")
    stringAtFallbackEmptyStringAdapter.toJson(writer, entity.url)
    writer.endObject()
  }
}
