/*
 * Serializable search result row built either from one of several API search entities or from a
 * plain hint string. Each secondary constructor maps its entity's name, text and id onto the
 * shared fields and fixes the row type.
 */
package unnamed

import org.apache.commons.text.StringEscapeUtils
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultGroupPriority
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultOffer
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultPartner
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.SearchResultPeople
import java.io.Serializable

open class SearchResult(
    val title: String,
    val content: String? = null,
    val id: Int? = null,
    val photoUrl: String? = null,
    val type: PortfolioItemType
) : Serializable {

  /**
   * Names are HTML-unescaped, e.g. "A &amp; B" becomes "A & B"; the type defaults to Offer but a
   * caller may pass another.
   */
  constructor(offer: SearchResultOffer, _type: PortfolioItemType = PortfolioItemType.Offer) : this(
      title = StringEscapeUtils.unescapeHtml4(offer.name),
      content = offer.content,
      id = offer.id?.toInt(),
      type = _type)

  constructor(partner: SearchResultPartner) : this(
      title = StringEscapeUtils.unescapeHtml4(partner.name),
      content = partner.content,
      id = partner.idData?.toInt(),
      type = PortfolioItemType.Partner)

  /**
   * For people the content is the contact role and the photo URL is kept; the other constructors
   * leave photoUrl null.
   */
  constructor(people: SearchResultPeople) : this(
      title = StringEscapeUtils.unescapeHtml4(people.name),
      content = people.contactRole,
      id = people.id?.toInt(),
      photoUrl = people.photoURL,
      type = PortfolioItemType.People
  )

  constructor(groupPriority: SearchResultGroupPriority) : this(
      title = StringEscapeUtils.unescapeHtml4(groupPriority.name),
      content = groupPriority.content,
      id = groupPriority.id?.toInt(),
      type = PortfolioItemType.GroupPriorities)

  /**
   * Hint rows carry only their text as the title, used as given without unescaping.
   */
  constructor(searchHint: String) : this(title = searchHint, type = PortfolioItemType.SearchHint)

}
