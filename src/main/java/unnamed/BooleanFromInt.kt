package unnamed

/**
 * Qualifier for a Boolean the server sends as 0/1; the same qualifier as [JsonQualifierAnnotation],
 * read by [BooleanFromIntAdapter].
 */
typealias BooleanFromInt = JsonQualifierAnnotation
