/*
 * Models a serializable API entity that links an engagement to a key fact setting. It holds both
 * nested objects plus their identifier strings, which are read through the FallbackEmptyString
 * qualifier.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class EngagementKeyFact: APIEntity(), Serializable {

    companion object {
        const val entityName = "engagementkeyfact"
    }

    var engagement: Engagement? = null
    var keyFact: SettingCompany? = null
    @FallbackEmptyString
    var idEngagementKeyFact = ""
    @FallbackEmptyString
    var idEngagement: String = ""
    @FallbackEmptyString
    var idKeyFact: String = ""
}
