/*
 * Builds an editable form for one setting company from content fields held by UserInfo and writes
 * the entered values into pursuitHubData. onViewCreated reads the company id from the arguments,
 * sets up the header and buttons, then populateEntries creates one FormEditEntry per child of the
 * top-level field, pre-filled from saved values. Choice entries open ActivityContentOption for a
 * single pick, and onActivityResult puts the picked item back into the entry whose tag matches.
 * The entries list is the shared state: clearing, validating and collectValues all walk it, and
 * onDestroyView empties it.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityContentOption
import com.capgemini.edge.capgeminiengagement.api.ContentField
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry

class SettingCompanyFragment : BaseFormFragment(){
    private val requestCode: Int = 1
    /**
     * Casts both items to ContentField and compares their order values with compareValues; for
     * example, orders 3 and 1 give a positive result, so the field with order 1 sorts first.
     */
    class OrderComparator<T> : Comparator<T>{
        override fun compare(o: T, o1: T): Int {
            val a = (o as ContentField).order
            val b = (o1 as ContentField).order
            return compareValues(a,b)
        }
    }
    private var entries = mutableListOf<FormEditEntry>()
    lateinit var idSettingCompany: String
    /**
     * Each choice entry gets its own listener holding its own option list; only clicks on CHOICE
     * entries open the picker, and value changes are ignored.
     */
    private fun createChoiceListener(filteredList: ArrayList<String>): FormEditEntry.OnEventListener{
        return object: FormEditEntry.OnEventListener{
            override fun onEntryClick(formEditEntry: FormEditEntry?) {
                if(formEditEntry != null){
                    if(formEditEntry.getTypeEntry() == FormEditEntry.TypeEntry.CHOICE){
                        launchForm(filteredList, formEditEntry)
                    }
                }
            }

            override fun onValueChanged(formEditEntry: FormEditEntry?) {
            }

        }
    }

    private fun launchForm(filteredList: ArrayList<String>, editEntry: FormEditEntry) {
        val intent = Intent(activity, ActivityContentOption::class.java)
        // Together, CLEAR_TOP and SINGLE_TOP reuse an ActivityContentOption already in the task,
        // clearing any activities above it, instead of starting a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("MULTIPLEOPTION", false)
        intent.putStringArrayListExtra("FILTEREDLIST", filteredList)
        intent.putExtra("CONTENT_FIELD_NAME", editEntry.getTagEntry())
        intent.putExtra("HEADLINE_NAME_OPTION", editEntry.textViewTitle)
        // The current value is sent as a one-element list, and onActivityResult reads only the
        // first item of SELECTED_ITEMS, which fits the single-option request made with
        // MULTIPLEOPTION false.
        intent.putStringArrayListExtra("TYPE_SELECTED_OPTION", ArrayList(listOf(editEntry.value)))
        startActivityForResult(intent, getRequestCode())

    }
    /**
     * Blanks every entry and then writes the empty values into pursuitHubData at once, so the
     * cleared state does not wait for a save.
     */
    private fun clearEntries() {
        for (it in entries) {
            it.setValue("")
        }
        collectValues()
    }

    private fun getChoiceMap(id: String?): HashMap<String, String>? {
        return UserInfo.getInstance().getContentFieldOptionIdAndValues(id)
    }

    private fun setupButtons() {
        val uiUtil = UiUtils(context)
        val headerText = requireView().findViewById<TextView>(ResourceIds.header_text_view)
        uiUtil.applyMediumFont(headerText)
        headerText.setTextColor(ContextCompat.getColor(headerText.context, R.color.text))

        val leftButton = requireView().findViewById<Button>(ResourceIds.left_button)
        uiUtil.applyMediumFont(leftButton)
        leftButton.setTextColor(ContextCompat.getColor(leftButton.context, R.color.colorPrimary))
        leftButton.setOnClickListener {
            getDialogActions()?.onClose()
        }

        leftButton.text = getString(R.string.filter_clear_all)
        leftButton.setOnClickListener { clearEntries() }

        val rightButton = requireView().findViewById<Button>(ResourceIds.right_button)
        uiUtil.applyMediumFont(rightButton)
        rightButton.setTextColor(ContextCompat.getColor(rightButton.context, R.color.text))
        rightButton.setOnClickListener { validateAndSave() }

        requireView().findViewById<LinearLayout>(ResourceIds.rootView).setOnClickListener {
            (activity as ActivityBaseMenu).hideKeyboard(requireView().findViewById<LinearLayout>(ResourceIds.content))
        }
    }

    private fun populateEntries() {
        val userInfo = UserInfo.getInstance()
        val settingCompanyContentFields = userInfo.getContentFieldsByIdSettingCompany(idSettingCompany)
        // first throws NoSuchElementException if no field has order 1 and no related id; the
        // children of that top-level field become the form's entries.
        val parentField = settingCompanyContentFields.first { it.order == 1 && it.idRelatedContentField == null }
        val relatedCF = UserInfo.getInstance().getContentFieldsByRelatedId(parentField.idContentField)
        val marginPixels = UiUtils.dpToPx(context, 10)
        // Sorting is skipped when there are zero or one fields, because their order cannot change.
        if (relatedCF.size > 1)
            relatedCF.sortWith(OrderComparator())
        for(it in relatedCF){
            val entry = FormEditEntry(context)
            entry.tagEntry = it.idContentField
            entry.textViewTitle = it.name
            entry.setTypeEntryByValue(it.fieldType)
            entry.setBackgroundColor(ContextCompat.getColor(entry.context, R.color.finestWhite))
            entry.setNotAllowEmpty(it.required)
            if(entry.typeEntry == FormEditEntry.TypeEntry.CHOICE){
                val choicesMapForEntry = getChoiceMap(it.idContentField)
                entry.setIdValueChoiceMap(choicesMapForEntry)
                // A choice entry with a null or empty map still gets that map but no listener, so
                // tapping it opens nothing.
                if (!choicesMapForEntry.isNullOrEmpty()) {
                    val filteredList = choicesMapForEntry.values.toMutableList() as ArrayList<String>
                    entry.setOnEventListener(createChoiceListener(filteredList))
                }
            }
            val savedFields = pursuitHubData?.fields
            // Saved values are keyed by content field id; choice entries pass the stored value
            // through getValueById, and other entry types take it directly.
            if (savedFields != null && savedFields.containsKey(it.idContentField)) {
                if (entry.typeEntry == FormEditEntry.TypeEntry.CHOICE) {
                    entry.setValue(entry.getValueById(savedFields[it.idContentField]))
                } else {
                    entry.setValue(savedFields[it.idContentField])
                }
            }
            requireView().findViewById<LinearLayout>(ResourceIds.entities_container).addView(entry)
            entries.add(entry)
            // After each entry comes a spacer 1 pixel wide and 10 dp high to separate the entries
            // in the container.
            val margin = View(context)
            val lp = ViewGroup.LayoutParams(1, marginPixels)
            margin.layoutParams = lp
            requireView().findViewById<LinearLayout>(ResourceIds.entities_container).addView(margin)

        }
    }

    private fun validateAndSave() {
        // Saving goes ahead only if every entry validates; firstOrNull stops at the first failing
        // entry, so the entries after it are not checked in that pass.
        if (entries.firstOrNull { !it.validate() } == null) {
            collectValues()
            getDialogActions()?.onNext()
        }
    }

    override fun collectValues() {
        pursuitHubData?.apply {
            // Replaces the whole fields map with tag-to-value pairs, and when two entries share a
            // tag the later one wins; nothing is written when pursuitHubData is null.
            fields = entries.associateTo(HashMap()) {
                Pair(it.tagEntry, it.getValue())
            }
        }
    }
    fun getRequestCode(): Int {
        return requestCode
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            getRequestCode() ->{
                val contentFieldName = data?.getStringExtra("CONTENT_FIELD_NAME")
                val optionStringValue = data?.getStringArrayListExtra("SELECTED_ITEMS")
                // CONTENT_FIELD_NAME comes back as the tag that launchForm sent, so the result
                // goes to the entry that opened the picker. No match means the result is ignored,
                // and a null list sets the value to null.
                entries.firstOrNull { contentFieldName == it.tagEntry }?.apply {
                    setValue(if(optionStringValue != null) optionStringValue.first() else null)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_avaibility_workflow_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before populateEntries, which reads this lateinit property and would throw if
        // it were unset.
        idSettingCompany = arguments?.getString(argumentKey).toString()
        setupButtons()
        populateEntries()
    }

    override fun onDestroyView() {
        // Emptying the list keeps a recreated view from keeping the destroyed layout's entries
        // next to the new ones.
        entries.clear()
        super.onDestroyView()
    }

    companion object {
        private val argumentKey = "idSettingCompany"

        fun getArgumentKey(): String {
            return argumentKey
        }

        /**
         * Stores the company id under argumentKey, the same key onViewCreated reads.
         */
        fun newInstance(settingCompanyId: String) =
            SettingCompanyFragment().apply {
                arguments = Bundle().apply {
                    putString(getArgumentKey(), settingCompanyId)
                }
            }
    }

}
