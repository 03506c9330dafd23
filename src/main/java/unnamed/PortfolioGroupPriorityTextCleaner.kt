/*
 * Runs a group priority's title and content through HtmlUtils.unescape and stores each result in a
 * new RenderedString. A null result becomes an empty string. The object is changed in place and
 * returned, so it can serve as an RxJava mapping function.
 */
package unnamed

import io.reactivex.functions.Function
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioGroupPriority
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.RenderedString

object PortfolioGroupPriorityTextCleaner: Function<PortfolioGroupPriority, PortfolioGroupPriority> {
  override fun apply(groupPriority: PortfolioGroupPriority): PortfolioGroupPriority {
    groupPriority.title = RenderedString(HtmlUtils.unescape(groupPriority.title?.value).orEmpty())
    groupPriority.content = RenderedString(HtmlUtils.unescape(groupPriority.content?.value).orEmpty())
    return groupPriority
  }
}
