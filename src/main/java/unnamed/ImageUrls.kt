/*
 * Builds image addresses by appending a resource id to the API's base image URL. There is one
 * overload per content type plus one for a raw id.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.Campaign
import com.capgemini.edge.capgeminiengagement.api.Client
import com.capgemini.edge.capgeminiengagement.api.News
import com.capgemini.edge.capgeminiengagement.api.Solution
import com.capgemini.edge.capgeminiengagement.api.Video

class ImageUrls {

    companion object {
        /**
         * Concatenation adds no separator, so imageURL must already end where the id begins.
         */
        @JvmStatic
        fun getImageUrl(campaign: Campaign): String =
                APIConnection.getInstance().imageURL + campaign.idPicture

        @JvmStatic
        fun getLogoUrl(client: Client): String =
                APIConnection.getInstance().imageURL + client.idLogo

        fun getLogoUrl(client: Client, countryRank: Int): String =
                APIConnection.getInstance().imageURL + client.idLogo + "_$countryRank"

        /**
         * Both ranks follow the logo id, each after an underscore: idLogo L7 with ranks 3 and 5
         * gives the base URL plus L7_3_5.
         */
        @JvmStatic
        fun getLogoUrl(client: Client, countryRank: Int, industryRank: Int): String {
            return APIConnection.getInstance().imageURL + client.idLogo + "_$countryRank" + "_" + industryRank
        }

        @JvmStatic
        fun getImageUrl(news: News): String =
                APIConnection.getInstance().imageURL + news.idFile

        @JvmStatic
        fun getImageUrl(solution: Solution): String =
                APIConnection.getInstance().imageURL + solution.idFile

        @JvmStatic
        fun getImageUrl(video: Video): String =
                APIConnection.getInstance().imageURL + video.idVideoThumbnail

        @JvmStatic
        fun getImageUrl(resourceId: String): String = APIConnection.getInstance().imageURL + resourceId
    }
}
