/*
 * Reads and writes Quiz.QuizEmbed as a JSON object, handing each of its four values to a nullable
 * Moshi adapter for that value's type. fromJson gathers values into locals, then fills a fresh
 * Quiz.QuizEmbed and touches only the properties whose keys appeared. toJson writes all four keys
 * in a fixed order.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class Quiz_QuizEmbedJsonAdapter(moshi: Moshi) :
    JsonAdapter<Quiz.QuizEmbed>() {

  /**
   * selectName returns a position in this list, so 0 is company through 3 for QuizUserInfo, and
   * the when-branches in fromJson must follow the same order; names match exactly, so a lower-case
   * "questions" key is skipped as unknown.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("company",
        "picture",
        "Questions",
        "QuizUserInfo")

  private val nullableCompanyAdapter: JsonAdapter<Company?> = moshi.adapter(Company::class.java,
      emptySet(), "company")

  private val nullableFileAdapter: JsonAdapter<File?> = moshi.adapter(File::class.java, emptySet(),
      "picture")

  private val nullableListOfQuizQuestionAdapter: JsonAdapter<List<QuizQuestion>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QuizQuestion::class.java),
      emptySet(), "questions")

  private val nullableQuizStatusAdapter: JsonAdapter<QuizStatus?> = moshi.adapter(QuizStatus::class.java,
      emptySet(), "userInfo")

  /**
   * The capacity 36 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 14 for
   * "Quiz.QuizEmbed" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Quiz.QuizEmbed").append(')')
    }

  override fun fromJson(reader: JsonReader): Quiz.QuizEmbed {
    var company: Company? = null
    var picture: File? = null
    var questions: List<QuizQuestion>? = null
    var userInfo: QuizStatus? = null
    // The _set flags tell a key sent as null from a missing key: {"company":null} sets company_set
    // and later stores null, while {} leaves the constructor's value in place.
    var company_set: Boolean = false
    var picture_set: Boolean = false
    var questions_set: Boolean = false
    var userInfo_set: Boolean = false
    reader.beginObject()
    // If a key repeats, its value is read again and the last one wins; an unknown key has both its
    // name and its value skipped, so the next loop pass starts on a name.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          company = nullableCompanyAdapter.fromJson(reader)
          company_set = true
        }
        1 -> {
          picture = nullableFileAdapter.fromJson(reader)
          picture_set = true
        }
        2 -> {
          questions = nullableListOfQuizQuestionAdapter.fromJson(reader)
          questions_set = true
        }
        3 -> {
          userInfo = nullableQuizStatusAdapter.fromJson(reader)
          userInfo_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built with the no-argument constructor, so any property left unset keeps whatever that
    // constructor gave it.
    val result = Quiz.QuizEmbed()
    result.company = if (company_set) company else result.company
    result.picture = if (picture_set) picture else result.picture
    result.questions = if (questions_set) questions else result.questions
    result.userInfo = if (userInfo_set) userInfo else result.userInfo
    return result
  }

  override fun toJson(writer: JsonWriter, value: Quiz.QuizEmbed?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("company")
    nullableCompanyAdapter.toJson(writer, value.company)
    writer.name("picture")
    nullableFileAdapter.toJson(writer, value.picture)
    writer.name("Questions")
    nullableListOfQuizQuestionAdapter.toJson(writer, value.questions)
    writer.name("QuizUserInfo")
    nullableQuizStatusAdapter.toJson(writer, value.userInfo)
    writer.endObject()
  }
}
