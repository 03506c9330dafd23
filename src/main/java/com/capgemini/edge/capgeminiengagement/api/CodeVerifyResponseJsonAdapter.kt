/*
 * Reads and writes CodeVerifyResponse as a JSON object with companies, idUser and token. fromJson
 * dispatches on each key's index in options. It parses companies with a nullable list-of-Company
 * adapter, parses both strings with one shared FallbackEmptyString-qualified adapter, and then
 * fills a new CodeVerifyResponse. toJson writes the three keys in the same alphabetical order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CodeVerifyResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CodeVerifyResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("companies", "idUser", "token")

  private val nullableListOfCompanyAdapter: JsonAdapter<List<Company>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Company::class.java), emptySet(),
      "companies")

  @field:FallbackEmptyString
  private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, 
      Types.getFieldJsonQualifierAnnotations(CodeVerifyResponseJsonAdapter::class.java,
      "stringAtFallbackEmptyStringAdapter"), "idUser")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CodeVerifyResponse").append(')') }

  override fun fromJson(reader: JsonReader): CodeVerifyResponse {
    var companies: List<Company>? = null
    var idUser: String? = null
    var token: String? = null
    // Records whether the companies key appeared at all, because its adapter may return null and a
    // plain null check could not tell an explicit null from a missing key.
    var companies_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          companies = nullableListOfCompanyAdapter.fromJson(reader)
          companies_set = true
        }
        1 -> {
          // idUser and token are non-null strings, so a null parse result aborts with an exception
          // instead of being stored.
          idUser = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw 
              com.squareup.moshi.internal.Util.unexpectedNull("idUser", "idUser", reader)
        }
        2 -> {
          token = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw 
              com.squareup.moshi.internal.Util.unexpectedNull("token", "token", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CodeVerifyResponse().apply {
        // An explicit "companies": null overwrites the default, while a missing key keeps it; both
        // String fields fall back to the constructor's empty string when absent.
        this.companies = if (companies_set) companies else this.companies
        this.idUser = idUser ?: this.idUser
        this.token = token ?: this.token 
    }
  }

  override
      fun toJson(writer: JsonWriter, value: CodeVerifyResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("companies")
    nullableListOfCompanyAdapter.toJson(writer, value.companies)
    writer.name("idUser")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.idUser)
    writer.name("token")
    stringAtFallbackEmptyStringAdapter.toJson(writer, value.token)
    writer.endObject()
  }
}
