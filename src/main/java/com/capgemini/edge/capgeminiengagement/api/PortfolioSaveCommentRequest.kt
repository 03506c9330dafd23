/*
 * Request body carrying one comment payload under data, preset to an empty wrapper instance.
 */
package com.capgemini.edge.capgeminiengagement.api

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
class PortfolioSaveCommentRequest : APIEntity(), Serializable {
    var data: PortfolioSaveCommentRequestWrapper =
        PortfolioSaveCommentRequestWrapper()
}
