/*
 * Adapter for the company switcher. setItems swaps the whole list and redraws every row. Each bind
 * passes the row's item and the shared clicks subject to the holder's bind. selections returns
 * that subject typed as a plain Observable, for callers that only subscribe.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The company switcher's rows; a tap on a row is emitted by selections().
 */
class CompanyListAdapter : RecyclerView.Adapter<CompanyViewHolder>() {

    private var items: List<UtilityBase> = emptyList()
    private val clicks = PublishSubject.create<UtilityBase>()

    fun setItems(items: List<UtilityBase>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun selections(): Observable<UtilityBase> = clicks

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyViewHolder =
            CompanyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_select_company, parent, false))

    override fun onBindViewHolder(holder: CompanyViewHolder, position: Int) = holder.bind(items[position], clicks)

    override fun getItemCount(): Int = items.size
}
