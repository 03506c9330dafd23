package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.squareup.moshi.JsonClass

import java.io.Serializable
import java.util.Date

/**
 * These String fields never hold null. A JSON null is refused by the adapter, and a missing key
 * keeps "".
 */
@JsonClass(generateAdapter = true)
internal open class UserDevice : APIEntity(), Serializable {
    /**
     * The dates stay nullable, so JSON null is accepted and stored here.
     */
    var dateAdded: Date? = null
    var dateUpdate: Date? = null
    @FallbackEmptyString
    var idUserDevice: String = ""
    @FallbackEmptyString
    var idUser: String = ""
    @FallbackEmptyString
    var deviceID: String = ""
    @FallbackEmptyString
    var deviceType: String = ""
    @FallbackEmptyString
    var notificationHash: String = ""
    @FallbackEmptyString
    var token: String = ""
    @FallbackEmptyString
    var deviceName: String = ""
}
