/*
 * Converts JSON text to typed objects and back through Moshi, for single objects, lists and
 * payloads nested under an embedded key. Every helper first calls getMoshi, which builds a new
 * Moshi instance with the project's custom adapters. It then asks that instance for an adapter for
 * the requested class or type. The parsing helpers catch exceptions thrown while reading, log
 * them, and return null or an empty list. The serializing helpers have no try block, so their
 * exceptions reach the caller.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.EmbeddedApiJsonAdapter
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyListAdapter
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyStringJsonAdapter
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZeroJsonAdapter
import com.capgemini.edge.capgeminiengagement.api.adapters.IgnoreJsonAdapter
import com.capgemini.edge.capgeminiengagement.api.adapters.SimpleDateJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import unnamed.ArrayListJsonAdapter.ArrayListJsonAdapterFactory
import unnamed.BooleanFromIntAdapter
import unnamed.Logger
import java.lang.reflect.Type
import java.util.Date

class APIEntityAdapterFactory<T> {

    companion object {
        @JvmStatic
        fun <T> getItemFromEmbeddedJsonObject(json: String, ofClass: Class<T>): T? {
            // Builds the type ApiEntityTemplate<ofClass>, so the parsed wrapper's embedded
            // property comes back typed as T.
            val ofType = Types.newParameterizedType(ApiEntityTemplate::class.java, ofClass)
            val adapter: JsonAdapter<ApiEntityTemplate<T>> = getMoshi().adapter(ofType)
            try {
                // nullSafe makes a JSON null literal return null before embedded is read.
                return adapter.nullSafe().fromJson(json)?.embedded
            } catch (e: Exception) {
                Logger.error("Error parsing object", e)
                return null
            }
        }

        @JvmStatic
        fun <T> getItemFromJsonObject(json: String, ofClass: Class<T>): T? {
            // Lenient mode accepts non-strict JSON such as single-quoted strings or unquoted
            // names. The adapter lookup sits outside the try, so a type with no adapter throws to
            // the caller.
            val adapter = getMoshi().adapter(ofClass).lenient().nullSafe()
            try {
                return adapter.fromJson(json)
            } catch (e: Exception) {
                Logger.error("Error parsing object", e)
                return null
            }
        }

        @JvmStatic
        fun <T> getJsonFromList(list: List<T>, ofClass: Class<T>): String {
            // Nothing is caught here: any serialization failure propagates.
            val adapter =
                getMoshi().adapter<List<T>>(Types.newParameterizedType(List::class.java, ofClass))
            return adapter.toJson(list)
        }


        @JvmStatic
        fun <T> getObjectFromEmbeddedJsonObject(json: String,
                                                ofType: Type,
                                                resourceType: String,
                                                embeddedKey: String? = "_embedded"): T? {
            // The plain adapter for ofType is wrapped with resourceType and embeddedKey;
            // embeddedKey defaults to "_embedded".
            val adapter: JsonAdapter<T> = getMoshi().adapter(ofType);
            val embeddedAdapter: EmbeddedApiJsonAdapter<T> = EmbeddedApiJsonAdapter(adapter,
                                                                                    resourceType,
                                                                                    embeddedKey);
            try {
                return embeddedAdapter.nullSafe().fromJson(json);
            } catch (e: Exception) {
                Logger.error("Error parsing object", e);
                return null;
            }
        }

        /**
         * A new Moshi is built on every call, so adapters are not cached between calls. Adapters
         * added earlier take precedence, so a plain Date uses the SimpleDateJsonAdapter instance
         * registered above SimpleDateJsonAdapter.FACTORY.
         */
        fun getMoshi(): Moshi {
            return Moshi.Builder()
                .add(ArrayListJsonAdapterFactory())
                .add(BooleanFromIntAdapter.FACTORY)
                .add(Date::class.java, SimpleDateJsonAdapter())
                .add(IgnoreJsonAdapter.FACTORY)
                .add(FallbackEmptyStringJsonAdapter.FACTORY)
                .add(FallbackZeroJsonAdapter.FACTORY)
                .add(FallbackEmptyListAdapter.FACTORY)
                .add(SimpleDateJsonAdapter.FACTORY)
                .build()
        }

        @JvmStatic
        fun <T> getItemJsonObject(o: T, ofClass: Class<T>): String {
            // Called from APIEntity with javaClass, so the adapter matches the runtime subclass
            // rather than the declared type.
            val adapter: JsonAdapter<T> = getMoshi().adapter(ofClass)
            return adapter.toJson(o)
        }

        @JvmStatic
        fun <T> parseList(arrayString: String, ofClass: Class<T>): List<T> {
            val moshi = getMoshi()
            val type = Types.newParameterizedType(List::class.java, ofClass)
            try {
                val adapter: JsonAdapter<List<T>> = moshi.adapter(type)
                // An input of "null", a parse error, or an adapter-lookup error all yield an empty
                // list, so callers cannot tell these apart from a real [].
                return adapter.nullSafe().fromJson(arrayString) ?: emptyList()
            } catch (e: Exception) {
                Logger.error("Error parsing list: ${e.localizedMessage}", e)
                return emptyList()
            }

        }


    }
}
