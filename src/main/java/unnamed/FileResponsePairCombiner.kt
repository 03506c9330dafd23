/*
 * Combines the main-image and gallery-image upload results into one Pair, keeping that order, as
 * the zip function of two Singles; the single stateless INSTANCE serves every call.
 */
package unnamed

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaFileResponse
import io.reactivex.functions.BiFunction

internal class FileResponsePairCombiner : BiFunction<List<PortfolioIdeaFileResponse>, List<PortfolioIdeaFileResponse>,
  Pair<List<PortfolioIdeaFileResponse>, List<PortfolioIdeaFileResponse>>> {

  override fun apply(mainImages: List<PortfolioIdeaFileResponse>, galleryImages: List<PortfolioIdeaFileResponse>) =
    mainImages to galleryImages

  companion object {
    val INSTANCE = FileResponsePairCombiner()
  }
}
