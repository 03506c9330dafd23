package unnamed

/**
 * Qualifier for a Map the server sends as an object or as an array; the same qualifier as
 * [JsonQualifierMarker], read by [MapFromListOrMapAdapter].
 */
typealias MapFromListOrMap = JsonQualifierMarker
