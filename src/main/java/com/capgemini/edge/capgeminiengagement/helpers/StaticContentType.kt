package com.capgemini.edge.capgeminiengagement.helpers

/**
 * The kinds of static content the server holds ("staticcontent?contentType=<name>").
 */
enum class StaticContentType {
    /**
     * The constant's name is sent as contentType, so renaming one changes the request.
     */
    ABOUTANDROID,
    PRIVACYPOLICY,
    PRIVACYPOLICYGPORT,
    PRIVACYPOLICYODIGO,
    GDPR
}
