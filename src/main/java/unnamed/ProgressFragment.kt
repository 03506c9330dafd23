/*
 * Builds the progress list in one of two ways, chosen by a company setting. With the simple track
 * on, it reads the child settings of the performance section straight from SettingCompanyCustom
 * and binds them at once. Otherwise it fetches the engagement list through the repository, shows
 * the loading indicator until an answer or an error arrives, and binds the result on the main
 * thread. Both paths set the empty text through showEmpty. The pending fetch is kept in request so
 * that onDestroyView can dispose of it.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityEngagementProgressSimple
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.repository.EngagementRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The progress tab of "how we are performing": the published engagements, each opening its
 * progress statuses; with the simple performance track, the entries (child settings) of the
 * section instead, each opening its list of key value adds.
 */
class ProgressFragment : BaseFragment() {

    /**
     * Holds the engagement fetch. It stays null on the simple track path, so onDestroyView then
     * has nothing to dispose of.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_progress, container, false)
        val list = view.findViewById<RecyclerView>(R.id.progress_list)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(SpacingDecoration())
        if (SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.USESIMPLEPERFORMANCETRACK.toString())) {
            val section = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_HOWWEAREPERFORMING)
            // A missing section gives an empty list, so the adapter still binds and the empty text
            // shows.
            val entries = if (section == null) emptyList() else SettingCompanyCustom.getSettingsCompanyListByParentId(section.idSettingCompany)
            list.adapter = SimpleTrackAdapter(entries)
            showEmpty(view, entries.isEmpty())
        } else {
            showLoading()
            request = EngagementRepository().getEngagementList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ engagements ->
                    hideLoading()
                    list.adapter = EngagementAdapter(activity, engagements)
                    showEmpty(view, engagements.isEmpty())
                }, {
                    hideLoading()
                    showEmpty(view, true)
                })
        }
        return view
    }

    private fun showEmpty(view: View, empty: Boolean) {
        view.findViewById<View>(R.id.progress_empty_text_view).visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        // Disposing before super drops the subscription, so its callbacks, which capture this
        // view's list and root, do not run once the view is destroyed.
        request?.dispose()
        super.onDestroyView()
    }

    /**
     * A card per entry of the simple performance track; a tap opens the entry's key value adds.
     */
    private class SimpleTrackAdapter(private val entries: List<SettingCompany>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_content_card, parent, false)
            UiUtils(parent.context).applyBoldFont(view.findViewById(R.id.title))
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val entry = entries[position]
            // The card title is the setting's value. The same entry object is then passed whole to
            // the next screen.
            holder.itemView.findViewById<TextView>(R.id.title).text = entry.value
            holder.itemView.findViewById<View>(R.id.card).setOnClickListener {
                val intent = Intent(it.context, ActivityEngagementProgressSimple::class.java)
                intent.putExtra("PARAMETER_SETTINGCOMPANY", entry)
                it.context.startActivity(intent)
            }
        }

        override fun getItemCount() = entries.size
    }
}
