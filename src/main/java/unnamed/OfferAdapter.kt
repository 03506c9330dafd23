/*
 * Lists offer items of several kinds in one RecyclerView and chooses the layout and holder class
 * from each item's numeric type. replaceOffers swaps in a new list and redraws everything.
 * onCreateViewHolder inflates the layout for a type, and onBindViewHolder fills it and sends taps
 * into clickSubject. Content cards are greyed out and ignore taps when their setting has no child
 * settings and an intValue2 of zero. The Context passed to the constructor must be an
 * ActivityBaseMenu, because card binding casts it to one.
 */
package unnamed

import androidx.core.content.ContextCompat
import io.reactivex.subjects.PublishSubject
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom

// view types: 101/102 title rows, 201/203/204 content cards, 202 external file, 401/404 highlighted cards
class OfferAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val clickSubject: PublishSubject<OfferListItem>

    /**
     * The adapter's own copy of the items, which getItemViewType and onBindViewHolder index by
     * adapter position.
     */
    internal var offers: ArrayList<OfferListItem> = ArrayList()

    init {
        clickSubject = PublishSubject.create()
    }

    /**
     * The items are copied into the existing list rather than keeping the caller's list.
     * notifyDataSetChanged then rebinds every row, since no per-item diff is made.
     */
    fun replaceOffers(offers: ArrayList<OfferListItem>) {
        this.offers.clear()
        this.offers.addAll(offers)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return offers.size
    }

    override fun getItemViewType(position: Int): Int {
        return offers[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger.log("view bind: $position")
        val offer = offers[position]
        // An item without a settingCompany is never disabled. Otherwise it is disabled only when
        // no settings name it as their parent and intValue2 is 0; for example, a setting with two
        // children stays enabled whatever its intValue2 holds.
        val disabled = offer.settingCompany?.let { itOffer ->
            SettingCompanyCustom.getSettingsCompanyListByParentId(itOffer.idSettingCompany).isEmpty() && itOffer.intValue2 == 0
        } ?: run { false }

        when (offer.type) {
            102 -> (holder as EmptyViewHolder).bind(offer.title, offer.type, false)
            // Type 101 titles pass true as the third argument on every row except the first, while
            // type 102 always passes false.
            101 -> (holder as EmptyViewHolder).bind(offer.title, offer.type, position > 0)
            401, 404, 201, 203 -> {
                val offerHolder = holder as OfferViewHolder
                offerHolder.bind(offer.settingCompany, context as ActivityBaseMenu)

                UiUtils(holder.itemView.context).applyLightFont(offerHolder.title)

                val card = holder.card

                // The listener is cleared because a recycled card may still hold the listener from
                // an enabled item it showed before.
                if (disabled) {
                    card.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.backgroundGrayLight))
                    holder.itemView.setOnClickListener(null)
                } else {
                    // Among enabled content cards only type 401 gets the light purple background,
                    // and 404, 201 and 203 are set to white. Setting a colour here also replaces
                    // any grey left behind by a recycled disabled card.
                    when (offer.type) {
                        401 -> card.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.backgroundPurplelight))
                        else -> card.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.context, android.R.color.white))
                    }

                    holder.itemView.setOnClickListener {
                        clickSubject.onNext(offer)
                    }
                }
            }
            202 -> {
                val collateralHolder = holder as CollateralViewHolder
                collateralHolder.bind(offer.settingCompany)
                // Taps are taken only on clickTarget, not on the whole row.
                collateralHolder.clickTarget.setOnClickListener { clickSubject.onNext(offer) }
            }
            204 -> {
                val offerHolder = holder as OfferViewHolder
                offerHolder.bind(offer.settingCompany, context as ActivityBaseMenu)

                // Holders are pooled per view type, so this holder only ever shows 204 rows, and
                // its visible additionalInfo never carries over to a 201 or 203 card.
                offerHolder.additionalInfo.visibility = View.VISIBLE
                offerHolder.additionalInfo.text = offer.settingCompany.value2

                holder.itemView.setOnClickListener { clickSubject.onNext(offer) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        var vh: RecyclerView.ViewHolder
        // A type not listed here gets a bare empty View, and onBindViewHolder has no branch for
        // it, so such a row shows nothing.
        when (viewType) {
            101, 102 -> {
                val titleView = LayoutInflater.from(parent.context).inflate(R.layout.list_row_title, parent, false)
                vh = EmptyViewHolder(titleView)
            }
            401, 404 -> {
                val highlightView = LayoutInflater.from(parent.context).inflate(R.layout.list_row_content_card_highlight, parent, false)

                // Highlighted cards swap the arrow icon in their layout for a star.
                highlightView.findViewById<ImageButton>(R.id.arrow).setImageDrawable(ContextCompat.getDrawable(parent.context, R.drawable.ic_star))

                vh = OfferViewHolder(highlightView)
            }
            201, 203, 204 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.list_row_content_card, parent, false)
                vh = OfferViewHolder(v)
            }
            202 -> {
                val fileView = LayoutInflater.from(parent.context).inflate(R.layout.list_row_external_file, parent, false)
                vh = CollateralViewHolder(fileView, context)
            }
            else -> vh = EmptyViewHolder(View(parent.context))
        }

        return vh
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        Logger.log("view recycled")
    }
}
