/*
 * Immutable data for a featured home card; contentType and contentId may be null.
 */
package com.capgemini.edge.capgeminiengagement.api

data class FeaturedHomeCard(
        val title : String,
        val description : String,
        val order : Int,
        val contentType : String?,
        val contentId : String?,
        val imageUrl : String
)
