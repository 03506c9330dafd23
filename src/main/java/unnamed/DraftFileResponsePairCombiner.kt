/*
 * Pairs two lists of uploaded file responses, main images first and gallery images second, so an
 * RxJava zip can emit both as one Pair; the stateless INSTANCE is reused.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaFileResponse
import io.reactivex.functions.BiFunction

internal class DraftFileResponsePairCombiner : BiFunction<List<PortfolioIdeaFileResponse>, List<PortfolioIdeaFileResponse>,
  Pair<List<PortfolioIdeaFileResponse>, List<PortfolioIdeaFileResponse>>> {

  override fun apply(mainImages: List<PortfolioIdeaFileResponse>, galleryImages: List<PortfolioIdeaFileResponse>) =
    mainImages to galleryImages

  companion object {
    val INSTANCE = DraftFileResponsePairCombiner()
  }
}
