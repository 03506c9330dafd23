package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Reads and writes the container's list under the JSON key "UserContentReaction", not under the
 * property name.
 */
class UserContentReactionListContainerJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserContentReactionListContainer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("UserContentReaction")
    private val listAdapter: JsonAdapter<ArrayList<UserContentReaction>?> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java, UserContentReaction::class.java),
                    emptySet(), "list")
    override fun toString(): String = StringBuilder(54)
            .append("GeneratedJsonAdapter(").append("UserContentReactionListContainer").append(')')
            .toString()
    @Volatile
    private var constructorRef: Constructor<UserContentReactionListContainer>? =
            null

    override fun fromJson(reader: JsonReader): UserContentReactionListContainer {
        var list: ArrayList<UserContentReaction>? = null
        // Each bit of this mask stands for one constructor parameter, and a set bit tells the
        // synthetic constructor to use that parameter's default value. Starting from -1 means
        // every parameter begins on its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped as a name and value pair, so extra server fields
                    // never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    list = listAdapter.fromJson(reader)
                    // Clears bit 0, so the list that was read is passed through instead of the
                    // default. An explicit JSON null also clears it, which gives a null list
                    // rather than the default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // The reflective lookup runs at most once per adapter in normal use. The field is
        // volatile, so a race between threads only repeats the lookup, which gives the same
        // constructor.
        val localConstructor: Constructor<UserContentReactionListContainer> =
                this.constructorRef ?:
                UserContentReactionListContainer::class.java.getDeclaredConstructor(ArrayList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER slot that the synthetic defaults
        // constructor requires.
        return localConstructor.newInstance(list, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: UserContentReactionListContainer?) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("UserContentReaction")
        listAdapter.toJson(writer, value_.list)
        writer.endObject()
    }
}
