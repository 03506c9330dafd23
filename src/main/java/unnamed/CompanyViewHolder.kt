/*
 * Binds one row of the company picker. bind first resets the recycled row and wires its click to
 * publish the row's item on the shared subject. It then picks content by the item's type: a
 * request-access entry, an engage-for-business entry, or a real company whose logo Glide loads.
 * For the company matching the user's current company, applySelectedState overrides the reset
 * defaults with an accent border and a tick. It also removes the click listener, so that row
 * publishes nothing when tapped.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.Company
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.google.android.material.card.MaterialCardView

class CompanyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val logoView: ImageView = itemView.findViewById(R.id.company_logo)
    private val nameView: TextView = itemView.findViewById(R.id.company_name)
    private val selectContainer: LinearLayout = itemView.findViewById(R.id.select_company_layout)
    private val logoCard: MaterialCardView = itemView.findViewById(R.id.company_logo_wrapper)
    private val markIcon: ImageView = itemView.findViewById(R.id.mark_icon)

    /**
     * Runs only after bind has set the listener and reset the stroke, so it can undo both for the
     * selected row.
     */
    private fun applySelectedState(companyId: String) {
        // check selected account
        if (companyId != UserInfo.getInstance().company.idCompany) return
        // Clearing the listener bind just set makes tapping the current company do nothing.
        selectContainer.setOnClickListener(null)
        selectContainer.foreground = null
        logoCard.strokeWidth = UiUtils.dpToPx(itemView.context, 4)
        logoCard.setContentPadding(0, 0, 0, 0)
        logoCard.strokeColor = UserInfo.getInstance().accentColorHex
        markIcon.visibility = View.VISIBLE
        markIcon.setImageDrawable(LayerIcons.tickIcon())
    }

    private fun bindCompany(company: Company) {
        nameView.text = company.name
        // The logo view's pixel size is passed with the company to CompanyLogoUrl.build.
        val width: Int = itemView.context.resources.getDimensionPixelSize(R.dimen.company_logo_width)
        val height: Int =
            itemView.context.resources.getDimensionPixelSize(R.dimen.company_logo_height)
        val logoUrl = CompanyLogoUrl.build(company, width, height)
        Glide.with(itemView.context).load(logoUrl).centerCrop()
            .placeholder(LayerIcons.photoPlaceholderIcon())
            .into(logoView)
    }

    private fun bindEngageForBusiness() {
        logoView.setImageDrawable(LayerIcons.plusIcon())
        nameView.text = itemView.context.getString(R.string.menu_engage_for_business)
        logoView.invalidate()
    }

    private fun bindRequestAccess() {
        logoView.setImageDrawable(LayerIcons.plusIcon())
        nameView.text = itemView.context.getString(R.string.menu_request_access_instance)
        logoView.invalidate()
    }

    fun bind(selectCompanyData: UtilityBase, clickSubject: PublishSubject<UtilityBase>) {
        UiUtils(itemView.context).applyRegularFont(nameView)
        // Stroke and tick are reset on every bind because holders are recycled; otherwise a row
        // that once showed the selected company would keep its border and tick.
        logoCard.strokeWidth = 0
        markIcon.visibility = View.GONE
        // Set before the type switch so that applySelectedState can remove it afterwards for the
        // selected company.
        selectContainer.setOnClickListener { clickSubject.onNext(selectCompanyData) }
        when (selectCompanyData) {
            is DefaultPlaceholder -> {
                bindRequestAccess()
            }
            is DefaultViewModel -> {
                bindEngageForBusiness()
            }
            is CompanySelectItem -> {
                // Order matters: the company content is bound first, then the selected styling is
                // layered on top.
                bindCompany(selectCompanyData.company).also {
                    applySelectedState(selectCompanyData.company.idCompany)
                }
            }
        }
    }
}
