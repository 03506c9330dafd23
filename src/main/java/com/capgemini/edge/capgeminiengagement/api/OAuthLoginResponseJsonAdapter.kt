/*
 * Parses OAuthLoginResponse by collecting the four values and calling Kotlin's synthetic defaults
 * constructor through reflection. It passes a bitmask that marks which parameters were absent, so
 * Kotlin applies their defaults. Writing emits all four keys in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING")
internal class OAuthLoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OAuthLoginResponse>() {
    @Volatile
    private var constructorRef: Constructor<OAuthLoginResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "code",
        "idUser",
        "token", "companies"
    )
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")
    private val nullableListOfCompanyAdapter: JsonAdapter<List<Company>?> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, Company::class.java),
        emptySet(),
        "companies"
    )

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("OAuthLoginResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): OAuthLoginResponse {
        var code: String? = null
        var idUser: String? = null
        var token: String? = null
        var companies: List<Company>? = null
        // Bits still set mark parameters that fall back to their default values
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // The three string parameters have no defaults, so no mask bit is cleared for
                // them, and an absent key passes null.
                0 -> code = nullableStringAdapter.fromJson(reader)
                1 -> idUser = nullableStringAdapter.fromJson(reader)
                2 -> token = nullableStringAdapter.fromJson(reader)
                3 -> {
                    companies = nullableListOfCompanyAdapter.fromJson(reader)
                    // This clears bit 3, the fourth parameter: -1 and 0xfffffff7 gives -9, so the
                    // constructor uses the parsed companies, even a parsed null, instead of its
                    // default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // The signature is the four declared parameters plus an Int mask and the
        // DefaultConstructorMarker class, which is the form Kotlin generates for a constructor
        // with defaults; the marker argument is passed as null.
        val localConstructor: Constructor<OAuthLoginResponse> = this.constructorRef
            ?: OAuthLoginResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            code,
            idUser,
            token,
            companies,
            mask0,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, response: OAuthLoginResponse?) {
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A null companies list is still handed to the nullable adapter rather than the key being
        // skipped.
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, response.code)
        writer.name("idUser")
        nullableStringAdapter.toJson(writer, response.idUser)
        writer.name("token")
        nullableStringAdapter.toJson(writer, response.token)
        writer.name("companies")
        nullableListOfCompanyAdapter.toJson(writer, response.companies)
        writer.endObject()
    }
}
