/*
 * Reads and writes AccessTokenResponse by hand, field by field. Moshi finds it by name because the
 * data class is annotated with @JsonClass(generateAdapter = true). Reading maps each JSON name to
 * an index through options and fills local variables. Writing emits the seven keys in a fixed
 * order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class AccessTokenResponseJsonAdapter(moshi: Moshi): JsonAdapter<AccessTokenResponse>()
{
    /**
     * The index order here must match the when branches in fromJson (0 access_token through 6
     * error_description). Reordering either one silently assigns values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "access_token",
        "refresh_token",
        "scope",
        "token_type",
        "expires_in",
        "error",
        "error_description"
    )

    /**
     * One nullable String adapter is shared by all six string fields; the "accessToken" name only
     * labels the lookup in error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "accessToken"
        )

    /**
     * javaObjectType gives boxed Integer, so a JSON null reads as null rather than failing as a
     * primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "expiresIn"
        )


    override fun toString(): String
    {
        return StringBuilder(41).append("GeneratedJsonAdapter(").append("AccessTokenResponse").append(')').toString()
    }

    override fun fromJson(reader: JsonReader): AccessTokenResponse
    {
        // Every local starts as null, so a key missing from the JSON leaves that property null. A
        // repeated key keeps its last value.
        var accessToken: String? = null
        var refreshToken: String? = null
        var scope: String? = null
        var tokenType: String? = null
        var expiresIn: Int? = null
        var error: String? = null
        var errorDescription: String? = null
        reader.beginObject()
        while (reader.hasNext())
        {
            // selectName returns the position in options, or -1 for a name not listed there.
            when (reader.selectName(options))
            {
                0 -> accessToken =
                    nullableStringAdapter.fromJson(reader)
                1 -> refreshToken =
                    nullableStringAdapter.fromJson(reader)
                2 -> scope =
                    nullableStringAdapter.fromJson(reader)
                3 -> tokenType =
                    nullableStringAdapter.fromJson(reader)
                4 -> expiresIn =
                    nullableIntAdapter.fromJson(reader)
                5 -> error =
                    nullableStringAdapter.fromJson(reader)
                6 -> errorDescription = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccessTokenResponse(
            accessToken = accessToken, refreshToken = refreshToken, scope = scope,
            tokenType = tokenType, expiresIn = expiresIn, error = error, errorDescription = errorDescription
        )
    }

    override fun toJson(writer: JsonWriter, value: AccessTokenResponse?)
    {
        // Only a null object is rejected; null fields inside it are written normally.
        if (value == null)
        {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        // A null field is written through nullValue. Unless the writer has serializeNulls set,
        // Moshi then drops that name, so the key is left out.
        nullableStringAdapter.toJson(writer, value.accessToken)
        writer.name("refresh_token")
        nullableStringAdapter.toJson(writer, value.refreshToken)
        writer.name("scope")
        nullableStringAdapter.toJson(writer, value.scope)
        writer.name("token_type")
        nullableStringAdapter.toJson(writer, value.tokenType)
        writer.name("expires_in")
        nullableIntAdapter.toJson(writer, value.expiresIn)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value.error)
        writer.name("error_description")
        nullableStringAdapter.toJson(writer, value.errorDescription)
        writer.endObject()
    }

}
