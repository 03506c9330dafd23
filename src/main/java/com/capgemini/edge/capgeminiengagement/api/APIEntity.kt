/*
 * Base for API models; toJson serializes using the runtime subclass's adapter.
 */
package com.capgemini.edge.capgeminiengagement.api

open class APIEntity {
    open fun toJson(): String {
        return APIEntityAdapterFactory.getItemJsonObject(this, javaClass)
    }
}
