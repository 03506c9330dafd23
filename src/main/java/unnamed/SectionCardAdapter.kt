/*
 * Lays out home-screen section cards from SettingCompany items, each showing the item's value text
 * and an icon. A custom icon URL is loaded into the NetworkImageView. Without one, a built-in
 * layered drawable is chosen from the section code, and sometimes from the value description.
 * Every card has height cardHeight. When the count is odd and greater than one, the last card uses
 * a wider layout. A click passes the item at the holder's current adapter position to
 * listener.onCompanySelected.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.NetworkImageView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom.Sections
import com.capgemini.edge.capgeminiengagement.application.APIApplication

class SectionCardAdapter(private val context: Context,
                         private val items: List<SettingCompany>,
                         private val cardHeight: Int,
                         private val listener: HomeTilesHost.HomeTilesListener) : RecyclerView.Adapter<SectionCardAdapter.CardViewHolder>() {

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val item = items[position]
        // Null text, code and description become empty strings. An empty code matches no section,
        // so it falls through to the spade icon.
        val text = item.value ?: ""
        val sectionCode = item.code ?: ""
        // A non-null result makes bind load an icon from a URL instead of choosing a built-in
        // drawable.
        val iconUrl = SettingCompanyCustom.getSectionCustomIcon(item)
        val valueDescription = item.valueDescription ?: ""
        holder.bind(text, sectionCode, iconUrl,valueDescription)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        when (viewType) {
            //single card item
            0 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.list_cell_cardhome, parent, false)
                // These params replace the ones from the XML root, giving full parent width and
                // the fixed card height.
                view.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        cardHeight)
                return CardViewHolder(view)
            }
            //card item that should look full width
            1 -> {
                val view = LayoutInflater.from(context).inflate(R.layout.list_cell_cardhomedouble, parent, false)
                // The wide card is the screen width minus 12dp, not the parent width.
                view.layoutParams = ViewGroup.LayoutParams(
                        UiUtils(context).screenWidth - UiUtils.dpToPx(context, 12),
                        cardHeight)
                return CardViewHolder(view)
            }
        }
        // getItemViewType returns only 0 or 1. Any other type would reach null!!, which throws a
        // NullPointerException.
        return CardViewHolder(null!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Make the last item full width if the item count is uneven
     */
    override fun getItemViewType(position: Int): Int {
        // Example: with 5 items, position 4 gets type 1 and positions 0 to 3 get type 0. With 4
        // items, every card is type 0. A single item stays type 0 because size must be greater
        // than 1.
        return if ((items.size % 2 == 1) && position == (items.size - 1) && items.size > 1)
            1
        else
            0
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val cardText: TextView = itemView.findViewById(R.id.cardText)
        private val cardIcon: NetworkImageView = itemView.findViewById(R.id.cardIcon)

        init {
            // The holder is its own click listener, registered once per view rather than on each
            // bind.
            itemView.setOnClickListener(this)
        }

        private fun createCardDrawable(sectionCode: String, valueDescription: String): LayerDrawable {
            // Branches are tested in order against each Sections constant's toString, and the
            // first match wins. Unknown codes get the spade icon.
            return when {
                sectionCode == Sections.SECTION_WHATWEDOFORYOU.toString() -> LayerIcons.whatWeDoIcon()
                sectionCode == Sections.SECTION_MEETYOURTEAM.toString() -> LayerIcons.teamIcon()
                sectionCode == Sections.SECTION_NEWSFORYOU.toString() -> LayerIcons.newsIcon()
                sectionCode == Sections.SECTION_SOLUTIONSFORYOU.toString() -> LayerIcons.solutionsIcon()
                sectionCode == Sections.SECTION_HOWWEAREPERFORMING.toString() -> LayerIcons.performanceIcon()
                sectionCode == Sections.SECTION_CONTACTUS.toString() -> LayerIcons.contactUsIcon()
                sectionCode == Sections.SECTION_PROPOSEDSOLUTION.toString() -> LayerIcons.whatWeDoIcon()
                sectionCode == Sections.SECTION_CLIENTS.toString() -> LayerIcons.filesIcon()
                sectionCode == Sections.SECTION_SETTINGCOMPANYCONTENT.toString() -> {
                    // Content sections pick the globe icon only when the description names
                    // campaigns.
                    if (valueDescription == Sections.SECTION_CAMPAIGNS.toString()) LayerIcons.globeIcon() else LayerIcons.capgeminiSpadeIcon()
                }
                sectionCode == Sections.SECTION_IMAGELIST.toString() -> {
                    if (valueDescription == Sections.IMAGELIST_HOWWEAREPERFORMING.toString()) LayerIcons.performanceIcon() else LayerIcons.capgeminiSpadeIcon()
                }
                sectionCode == Sections.SECTION_QUIZ.toString() -> LayerIcons.quizIcon()
                sectionCode == Sections.SECTION_IDEABOARD.toString() -> LayerIcons.ideaboardIcon()
                sectionCode == Sections.SECTION_VISIT.toString() -> LayerIcons.visitIcon()
                sectionCode == Sections.SECTION_CAMPAIGNS.toString() -> LayerIcons.globeIcon()
                sectionCode == Sections.SECTION_FILES.toString() -> LayerIcons.filesIcon()
                sectionCode == Sections.SECTION_DELIVERYCENTER.toString() -> LayerIcons.locationIcon()
                sectionCode == Sections.SECTION_AGENDA.toString() -> LayerIcons.agendaIcon()
                sectionCode == Sections.SECTION_CONTACTUSQUICKCONTACTS.toString() -> LayerIcons.contactUsIcon()
                sectionCode == Sections.SECTION_GDN.toString() -> LayerIcons.globeIcon()
                sectionCode == Sections.SECTION_PROJECTANDINITIATIVES.toString() -> LayerIcons.projectsIcon()
                sectionCode == Sections.SECTION_BOT.toString() -> {
                    // This sets the scale type on the view itself, and nothing here resets it, so
                    // it stays for later binds of this holder.
                    cardIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    LayerIcons.ottoIcon()
                }
                sectionCode == Sections.SECTION_SERVERSTATUS.toString() -> LayerIcons.serverStatusIcon()
                sectionCode == Sections.SECTION_ABOUTAS.toString() -> LayerIcons.folderInfoIcon()
                sectionCode == Sections.SECTION_MYPROFILE.toString() -> LayerIcons.myProfileIcon()
                sectionCode == Sections.SECTION_IMAGELIST.toString() -> {
                    if (valueDescription == Sections.SECTION_HOWWEAREPERFORMING.toString()) LayerIcons.performanceIcon() else LayerIcons.capgeminiSpadeIcon()
                }
                sectionCode == Sections.SECTION_PORTFOLIOMARKETUNITS.toString() -> LayerIcons.pieChartIcon()
                sectionCode == Sections.SECTION_PORTFOLIOHIGHLIGHT.toString() -> LayerIcons.starIcon()
                sectionCode == Sections.SECTION_VOICE_CHATBOT.toString() -> LayerIcons.micIcon()
                sectionCode == Sections.SECTION_GPORT.toString() -> {
                    // GPORT wraps a single drawable resource in a one-layer LayerDrawable to match
                    // the return type.
                    val drawables = LayerDrawable(arrayOf(ContextCompat.getDrawable(context, R.drawable.ic_gport_icon)))
                    drawables
                }
                sectionCode == Sections.SECTION_ALLIANCES.toString() -> {
                    LayerIcons.globeIcon()
                }
                else -> LayerIcons.capgeminiSpadeIcon()
            }
        }

        private fun applyTextStyle() {
            val uiUtils = UiUtils(context)
            if (uiUtils.isLowDensity) {
                // TextView.setTextSize(float) uses sp units, so this is 9sp on low-density
                // screens. Otherwise the layout's size is kept.
                cardText.textSize = 9f
            }
            uiUtils.applyMediumFont(cardText)
        }

        fun bind(cardText: String, sectionCode: String, iconUrl: SettingCompany?, valueDescription: String) {
            applyTextStyle()
            this.cardText.text = cardText
            //set default icon
            if (iconUrl != null) {
                // The custom icon goes through NetworkImageView with the application's
                // ImageLoader. The built-in drawable is set as the view's background, not its
                // image.
                val url = SettingCompanyCustom.getSectionIconURL(iconUrl)
                val imageLoader = APIApplication.getInstanceFromContext(context).imageLoader
                cardIcon.setImageUrl(url, imageLoader)
            } else {
                cardIcon.background = createCardDrawable(sectionCode, valueDescription)
            }
        }

        override fun onClick(view: View) {
            // The item is looked up at click time from the current adapter position, not the
            // position at bind time.
            listener.onCompanySelected(items[adapterPosition])
        }
    }
}
