/*
 * Shows status entries in a RecyclerView, picking a row layout from each entry's code.
 * getItemViewType maps the code string through a label lookup to an integer view type.
 * onCreateViewHolder turns that integer into a layout and holder, and onBindViewHolder hands the
 * entry to the holder's bind. Codes that match no label become STATUS_IGNORE and are drawn with
 * the same layout as text rows.
 */
package com.capgemini.edge.capgeminiengagement.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.AirbusStatus
import unnamed.AdapterStyle
import unnamed.AirbusStatusViewHolder
import unnamed.BaseStatusViewHolder
import unnamed.Logger
import unnamed.StatusRowViewHolder
import unnamed.StatusViewHolder
import unnamed.StatusSummaryViewHolder

class AirbusStatusAdapter(data: List<AirbusStatus>, type: AdapterStyle) : RecyclerView.Adapter<BaseStatusViewHolder>() {
    enum class StatusType(val value : Int, val label: String) {
        STATUS_SECTION(1, "AIRBUSSTATUSSECTION"),
        STATUS_ROW(2, "AIRBUSSTATUSROW"),
        STATUS_SMALLROW(3, "AIRBUSSTATUSSMALLROW"),
        STATUS_TEXTROW(4, "AIRBUSSTATUSTEXTROW"),
        STATUS_IGNORE(99, "IGNORE")
    }

    private var items : List<AirbusStatus> = data
    /**
     * Built once from the enum; e.g. "AIRBUSSTATUSROW" maps to STATUS_ROW, whose value 2 is the
     * view type returned for that code.
     */
    private val typesByCode = StatusType.values().associateBy { it.label }

    override fun onBindViewHolder(holder: BaseStatusViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): BaseStatusViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (itemType == StatusType.STATUS_SECTION.value) {
            val view = inflater.inflate(R.layout.list_row_server_status_services_detail_section, parent, false)
            AirbusStatusViewHolder(view)
        } else if (itemType == StatusType.STATUS_ROW.value) {
            val view = inflater.inflate(R.layout.list_row_server_status_services_detail_subsection, parent, false)
            StatusRowViewHolder(view)
        } else if (itemType == StatusType.STATUS_SMALLROW.value) {
            val view = inflater.inflate(R.layout.list_row_server_status_services_detail, parent, false)
            StatusViewHolder(view)
        } else if (itemType == StatusType.STATUS_TEXTROW.value) {
            val view = inflater.inflate(R.layout.list_row_server_status_services_detail_summary, parent, false)
            StatusSummaryViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.list_row_server_status_services_detail_summary, parent, false)
            StatusSummaryViewHolder(view)
        }
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Logs each lookup; the lookup runs twice per call, once for the log text and once for the
        // returned value.
        Logger.debug("name: ${items[position].name} position: $position code: ${items[position].code} type: ${findTypeForCode(items[position].code)}")
        return findTypeForCode(items[position].code) ?: StatusType.STATUS_IGNORE.value
    }

    /**
     * Returns null for any code without an exactly matching label, e.g. an empty or lower-case
     * code, and getItemViewType turns that null into STATUS_IGNORE.
     */
    fun findTypeForCode(code: String) = typesByCode[code]?.value
}
