/*
 * A form step that lets the user tick wishlist options and write a free-text comment. Both are
 * loaded from, and saved to, the shared pursuitHubData. setupButtons styles the views, wires
 * Previous and Next to save before moving on, and then loads the data; both field ids are looked
 * up by content field name. Views are reached through getCachedView, and its cache is emptied in
 * onDestroyView so that a recreated view hierarchy is looked up again.
 */
package unnamed

import androidx.core.content.ContextCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo

class WishlistFragment : BaseFormFragment() {

    private var adapter: WishlistAdapter? = null
    private var commentsFieldName: String? = null
    private var wishlistFieldName: String? = null

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Keyed by content field id. Replaced by the stored maps when pursuitHubData exists, and
     * written back whole on save.
     */
    private var comments = hashMapOf<String, String>()
    private var wishlistSelections = hashMapOf<String, List<String>>()

    private fun setupButtons(){

        val instance = UiUtils(context)

        instance.applyBoldFont(getCachedView(ResourceIds.header_text_view) as TextView)
        instance.applyBoldFont(getCachedView(ResourceIds.other_label) as TextView)
        instance.applyRegularFont(getCachedView(ResourceIds.subheader_text_view) as TextView)
        instance.applyRegularFont(getCachedView(ResourceIds.wishlist_missing_subject_hint) as TextView)
        instance.applyRegularFont(getCachedView(ResourceIds.other_edit_text) as EditText)

        (getCachedView(ResourceIds.left_button) as Button).apply {
            // Previous saves first, so what the user entered is kept when going back.
            instance.applyMediumFont(this)
            setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))

            setOnClickListener {
                saveSelections()
                dialogActions?.onPrevious()
            }
        }

        (getCachedView(ResourceIds.right_button) as Button).apply {
            instance.applyMediumFont(this)
            setTextColor(ContextCompat.getColor(context, R.color.text))

            setOnClickListener {
                saveSelections()
                dialogActions?.onNext()
            }
        }
        (getCachedView(ResourceIds.rootView) as LinearLayout).setOnClickListener {
            (activity as ActivityBaseMenu).hideKeyboard(getCachedView(ResourceIds.rootView) as LinearLayout)
        }

        // Runs after the click handlers are wired, and needs the view hierarchy in place because
        // it fills the recycler and the edit text.
        loadWishlistAndComments()
    }

    private fun loadWishlistAndComments() {
        val data = pursuitHubData

        if (data != null) {
            comments = data.getWishlistOther()
            wishlistSelections = data.getWishlist()
        }

        // The field's id also serves as the key into the wishlist and comments maps.
        val wishlistField = UserInfo.getInstance().getContentFieldByName("Wishlist Options").idContentField
        wishlistFieldName = wishlistField

        if (wishlistField != null) {
            val options = UserInfo.getInstance().getContentFieldOptions(wishlistField)
            // An option is dropped when no company setting exists for its id or when it has no
            // title; three options with one unmatched give two rows.
            val items = options.mapNotNull { option ->

                val setting = SettingCompanyCustom.getSettingCompanyByCode(option.idContentFieldOption)

                if (setting != null) {

                    // Options already stored in the wishlist data start out checked
                    val isChecked = data?.getWishlist()?.get(wishlistField)?.contains(option.idContentFieldOption) ?: false
                    val title = option.value
                    if(title != null) {
                        AvailabilityWishItem(
                            id = option.idContentFieldOption,
                            title = title,
                            idPicture = setting.value ?: "",
                            text = setting.valueDescription ?: "",
                            isSelected = isChecked
                        )
                    }
                    else null
                }
                else null
            }.toMutableList()

            // The adapter is created only when the wishlist field exists, so saveSelections does
            // nothing otherwise.
            adapter = WishlistAdapter(items)
            (getCachedView(ResourceIds.wishlist_recycle_view) as RecyclerView).adapter = adapter
            (getCachedView(ResourceIds.wishlist_recycle_view) as RecyclerView).layoutManager = LinearLayoutManager(activity)
        }

        val commentsField = UserInfo.getInstance().getContentFieldByName("Comments").idContentField
        commentsFieldName = commentsField

        if (commentsField != null) {
            val editText = getCachedView(ResourceIds.other_edit_text) as EditText
            // Fills in the comment only when the stored data has an entry for this field;
            // otherwise the edit text keeps its layout text.
            if (data != null && data.getWishlistOther().containsKey(commentsField)) {
                editText.setText(data.getWishlistOther()[commentsField])
            }
        }
    }

    override fun saveSelections() {
        // Saves only when the adapter exists and both field ids were found. The selected ids come
        // from the adapter's checked items and replace any earlier list for that field.
        adapter?.let { checkedItems ->
            val commentFieldName = commentsFieldName
            val wishFieldName = wishlistFieldName

            if (commentFieldName != null && wishFieldName != null) {
                val commentEditText = getCachedView(ResourceIds.other_edit_text) as EditText
                comments[commentFieldName] = commentEditText.text.toString()

                val selectedIds = checkedItems.checkedItems.map { it.id }
                wishlistSelections[wishFieldName] = selectedIds

                // Both maps are handed over together, including any entries for other fields
                // already in them.
                pursuitHubData?.setWishlists(comments, wishlistSelections)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_avaibility_workflow_wish_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupButtons()
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Looks up a view by id once and keeps it. A missing view, or no root view, returns null and
     * is not stored, so later calls try findViewById again.
     */
    fun getCachedView(resId: Int): View? {
        val cache = viewCache ?: HashMap<Int,View>().also { viewCache = it }
        return cache[resId] ?: view?.findViewById<View?>(resId)?.also { cache[resId]= it }
    }

    companion object {
        fun create(): WishlistFragment {
            return WishlistFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
