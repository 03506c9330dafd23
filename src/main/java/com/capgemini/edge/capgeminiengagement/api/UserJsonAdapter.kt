/*
 * Converts between JSON objects and User with Moshi, reading and writing twelve named properties.
 * The constructor asks the given Moshi for one adapter per value kind, passing qualifier
 * annotations read from this class's own fields, and both directions send every property through
 * those adapters. fromJson gathers each value into a nullable local and only afterwards copies it
 * onto a fresh User, so properties absent from the input keep whatever User() sets, while toJson
 * writes all twelve names in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.JsonQualifierAnnotation

class UserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<User>() {
    /**
     * Names are matched by position: selectName returns the index into this list, so the branches
     * in fromJson must follow this exact order, and inserting or reordering a name shifts every
     * later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "display_name",
        "email", "firstName", "idCompany", "idPicture", "idUser", "isAdmin", "lastName",
        "state", "username", "verified")

    /**
     * Types.getFieldJsonQualifierAnnotations reads this field's qualifier by reflection using the
     * string name below, so that string must match the field's name; all ten string properties
     * share this single adapter.
     */
    @field:FallbackEmptyString
    private val stringAtFallbackEmptyStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java,
            Types.getFieldJsonQualifierAnnotations(UserJsonAdapter::class.java,
                "stringAtFallbackEmptyStringAdapter"), "code")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isAdmin")

    @field:FallbackZero
    private val intAtFallbackZeroAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        Types.getFieldJsonQualifierAnnotations(UserJsonAdapter::class.java,
            "intAtFallbackZeroAdapter"), "state")

    /**
     * Unlike isAdmin and state, whose adapters are requested for the primitive classes, this one
     * is requested for the boxed Boolean via javaObjectType and typed Boolean?, so a null result
     * is kept rather than rejected.
     */
    @field:JsonQualifierAnnotation
    private val nullableBooleanAtBooleanFromIntAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType,
            Types.getFieldJsonQualifierAnnotations(UserJsonAdapter::class.java,
                "nullableBooleanAtBooleanFromIntAdapter"), "verified")

    override fun toString(): String = "GeneratedJsonAdapter(" + "User" + ")"

    override fun fromJson(reader: JsonReader): User {
        var code: String? = null
        var display_name: String? = null
        var email: String? = null
        var firstName: String? = null
        var idCompany: String? = null
        var idPicture: String? = null
        var idUser: String? = null
        var isAdmin: Boolean? = null
        var lastName: String? = null
        var state: Int? = null
        var username: String? = null
        var verified: Boolean? = null
        // Separates a verified key that never appeared, which keeps the User() default, from one
        // present with null, which stores null; checking verified for null alone cannot tell these
        // apart.
        var verifiedIsSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input is read each time, and the last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    // A value the adapter turns into null is rejected with the exception built by
                    // Util.unexpectedNull, naming the property and the reader's path; every
                    // non-nullable property below does the same.
                    code = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                }
                1 -> {
                    display_name = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("display_name", "display_name", reader)
                }
                2 -> {
                    email = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                }
                3 -> {
                    firstName = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "firstName", reader)
                }
                4 -> {
                    idCompany = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idCompany", "idCompany", reader)
                }
                5 -> {
                    idPicture = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idPicture", "idPicture", reader)
                }
                6 -> {
                    idUser = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("idUser", "idUser", reader)
                }
                7 -> {
                    isAdmin = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAdmin", "isAdmin", reader)
                }
                8 -> {
                    lastName = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "lastName", reader)
                }
                9 -> {
                    state = intAtFallbackZeroAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
                }
                10 -> {
                    username = stringAtFallbackEmptyStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
                }
                11 -> {
                    verified = nullableBooleanAtBooleanFromIntAdapter.fromJson(reader)
                    verifiedIsSet = true
                }
                -1 -> {
                    // selectName returned -1, so the name is not in options; the name and its
                    // whole value, nested objects or arrays included, are skipped, leaving the
                    // reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Each `?:` keeps the User() default when the key never appeared; for example {"state":3}
        // gives state 3 and every other property at its constructed value.
        return User().apply {
            this.code = code ?: this.code
            this.display_name = display_name ?: this.display_name
            this.email = email ?: this.email
            this.firstName = firstName ?: this.firstName
            this.idCompany = idCompany ?: this.idCompany
            this.idPicture = idPicture ?: this.idPicture
            this.idUser = idUser ?: this.idUser
            this.isAdmin = isAdmin ?: this.isAdmin
            this.lastName = lastName ?: this.lastName
            this.state = state ?: this.state
            this.username = username ?: this.username
            // The flag is used instead of `?:`, so {"verified":null} replaces the default with
            // null.
            this.verified = if (verifiedIsSet) verified else this.verified
        }
    }

    override fun toJson(writer: JsonWriter, user: User?) {
        // Null is refused up front rather than written as JSON null; callers who want JSON null
        // wrap this adapter with nullSafe().
        if (user == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAtFallbackEmptyStringAdapter.toJson(writer, user.code)
        writer.name("display_name")
        stringAtFallbackEmptyStringAdapter.toJson(writer, user.display_name)
        writer.name("email")
        stringAtFallbackEmptyStringAdapter.toJson(writer, user.email)
        writer.name("firstName")
        stringAtFallbackEmptyStringAdapter.toJson(writer, user.firstName)
        writer.name("idCompany")
        stringAtFallbackEmptyStringAdapter.toJson(writer, user.idCompany)
        writer.name("idPicture")
        stringAtFallbackEmptyStringAdapter.toJson(writer, user.idPicture)
        writer.name("idUser")
        stringAtFallbackEmptyStringAdapter.toJson(writer, user.idUser)
        writer.name("isAdmin")
        booleanAdapter.toJson(writer, user.isAdmin)
        writer.name("lastName")
        stringAtFallbackEmptyStringAdapter.toJson(writer, user.lastName)
        writer.name("state")
        intAtFallbackZeroAdapter.toJson(writer, user.state)
        writer.name("username")
        stringAtFallbackEmptyStringAdapter.toJson(writer, user.username)
        writer.name("verified")
        nullableBooleanAtBooleanFromIntAdapter.toJson(writer, user.verified)
        writer.endObject()
    }
}
