/*
 * Converts between a CommentEmbed and a JSON object with the keys TeamMember, Comments, User and
 * UserContentReaction, handing each value to a nested adapter taken from the Moshi instance at
 * construction. Reading records in a bit mask which keys appeared. It then passes that mask to
 * CommentEmbed's default-argument constructor, which is looked up once by reflection and cached,
 * so keys that are absent take the class's declared defaults. Writing emits all four keys in a
 * fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JSON adapter for [CommentEmbed].
 */
class CommentEmbedJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentEmbed>() {
  /**
   * selectName returns an index into this list. The branches 0 to 3 in fromJson and the mask bits
   * 0 to 3 follow this order, so reordering the names means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("TeamMember", "Comments", "User",
      "UserContentReaction")

  private val nullableTeamMemberAdapter: JsonAdapter<TeamMember?> =
      moshi.adapter(TeamMember::class.java, emptySet(), "teamMember")

  private val nullableArrayListOfCommentAdapter: JsonAdapter<ArrayList<Comment>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, Comment::class.java),
      emptySet(), "comments")

  private val nullableUserAdapter: JsonAdapter<User?> = moshi.adapter(User::class.java, emptySet(),
      "user")

  private val nullableArrayListOfUserContentReactionAdapter:
      JsonAdapter<ArrayList<UserContentReaction>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java, UserContentReaction::class.java),
      emptySet(), "userContentReaction")

  /**
   * Caches the constructor lookup. It is volatile so a value stored by one thread is seen by
   * others; concurrent first calls only repeat the lookup and overwrite it with an equal result.
   */
  @Volatile
  private var constructorRef: Constructor<CommentEmbed>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"CommentEmbed"})"

  override fun fromJson(reader: JsonReader): CommentEmbed {
    var teamMember: TeamMember? = null
    var comments: ArrayList<Comment>? = null
    var user: User? = null
    var userContentReaction: ArrayList<UserContentReaction>? = null
    // All bits start set, and reading option n clears bit n. For JSON holding only Comments, mask0
    // ends as 0xfffffffd: comments comes from the JSON while the other three take defaults. A key
    // present with an explicit null still clears its bit, so that null replaces the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          teamMember = nullableTeamMemberAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          comments = nullableArrayListOfCommentAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          user = nullableUserAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          userContentReaction = nullableArrayListOfUserContentReactionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CommentEmbed> = this.constructorRef ?:
    CommentEmbed::class.java.getDeclaredConstructor(TeamMember::class.java, ArrayList::class.java,
        User::class.java, ArrayList::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
      .also { this.constructorRef = it }
    // The trailing arguments are the mask and a null marker slot. Any exception thrown by the
    // constructor itself arrives wrapped by reflection.
    return localConstructor.newInstance(
        teamMember,
        comments,
        user,
        userContentReaction,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommentEmbed?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("TeamMember")
    nullableTeamMemberAdapter.toJson(writer, value_.teamMember)
    writer.name("Comments")
    nullableArrayListOfCommentAdapter.toJson(writer, value_.comments)
    writer.name("User")
    nullableUserAdapter.toJson(writer, value_.user)
    writer.name("UserContentReaction")
    nullableArrayListOfUserContentReactionAdapter.toJson(writer, value_.userContentReaction)
    writer.endObject()
  }
}
