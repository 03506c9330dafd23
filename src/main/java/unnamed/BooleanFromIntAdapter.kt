/*
 * A Moshi adapter and its factory for Boolean values marked with @BooleanFromInt. The factory is
 * added to a Moshi builder and answers only for that qualifier, and the adapter accepts numbers,
 * booleans and strings.
 */
package unnamed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads a boolean sent as a number, a boolean or the string "1", and writes it as 1 or 0.
 */
class BooleanFromIntAdapter(delegateAdapter: JsonAdapter<Boolean>) :
    JsonAdapter<Boolean>() {

    companion object {
        val FACTORY = BooleanFromIntFactory()
    }

    override fun fromJson(reader: JsonReader): Boolean? {

        return when (reader.peek()) {
            // Any positive integer reads as true: 2 gives true, while 0 and -1 give false. nextInt
            // throws on a fractional number such as 1.5.
            JsonReader.Token.NUMBER -> reader.nextInt() > 0
            JsonReader.Token.BOOLEAN -> reader.nextBoolean()
            // Only the exact string "1" is true, so "true", "2" or "01" read as false.
            JsonReader.Token.STRING -> reader.nextString() == "1"
            else -> {
                // JSON null and any other token are consumed so the reader stays in step, and they
                // read as false rather than null.
                reader.skipValue()
                false
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: Boolean?) {
        if (value == true) {
            // A null value is written as 0, the same as false.
            writer.value(1L)
        } else {
            writer.value(0L)
        }
    }

    class BooleanFromIntFactory : Factory {
        override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
            // Gives the annotations without the qualifier, or null when the qualifier is absent,
            // in which case the factory declines.
            val nextAnnotations = Types.nextAnnotations(annotations, BooleanFromInt::class.java)
            if (nextAnnotations == null) return null

            // Accepts both primitive boolean and boxed Boolean properties.
            if (Types.getRawType(type) !== Boolean::class.javaPrimitiveType && Types.getRawType(type) !== Boolean::class.javaObjectType) {
                throw IllegalArgumentException("Only Boolean may be annotated with @BooleanFromInt. Found: $type")
            }

            val delegate: JsonAdapter<Boolean> = moshi.adapter(type, nextAnnotations)

            return BooleanFromIntAdapter(delegate)
        }
    }
}
