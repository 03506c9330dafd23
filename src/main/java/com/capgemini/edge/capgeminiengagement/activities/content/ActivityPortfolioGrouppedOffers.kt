/*
 * Shows portfolio offers grouped into titled sections, driven by a PortfolioSectionsViewModel.
 * onCreate reads the IDSETTINGCOMPANY extra and calls setupViews to build the adapter and list. It
 * then calls observeViewModel, which hands the id to the view model, starts loading, and observes
 * the title, sections and flag LiveData. setupViews must run first, because the observers write
 * into the adapter and the help view. The dropdown from showMenu lists the view model's
 * selectedSettings by index, and a chosen item sends its index back to selectSettingAt, which
 * changes the sections shown.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.api.PortfolioHelper
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import kotlinx.android.synthetic.main.activity_groupped_offers.*
import androidx.core.content.ContextCompat
import unnamed.OfferAdapter
import unnamed.OfferListItem
import unnamed.PortfolioSectionsViewModel
import unnamed.SpacingDecoration
import unnamed.UiUtils

class ActivityPortfolioGrouppedOffers : ActivityBaseMenu(), PopupMenu.OnMenuItemClickListener {
    companion object

    /**
     * This is null when the activity starts without extras, and it is passed to the view model as
     * is.
     */
    private var offerSettingId: String? = null
    private var adapter: OfferAdapter? = null
    private lateinit var vm: PortfolioSectionsViewModel
    private var filterHelpView: TextView? = null

    private fun setupViews() {
        setupToolbar()
        setupMenu()
        setupBackButton()
        setToolbarTitle(SettingCompanyCustom.getSectionNameByCode(SettingCompanyCustom.Sections.SECTION_PORTFOLIOGROUPPED.toString()))
        tv_offers_select_container.background = UserInfo.getInstance().primaryColor
        UiUtils(this).applyLightFont(tv_offers_select)
        val arrowDrawable = ContextCompat.getDrawable(this, R.drawable.ic_drop_down_arrow)
        // setCompoundDrawables draws only with explicit bounds. These are 24 by 24 raw pixels, not
        // dp.
        arrowDrawable?.setBounds(0, 0, 24, 24)
        tv_offers_select.setCompoundDrawables(null, null, arrowDrawable, null)
        adapter = OfferAdapter(this)
        adapter?.clickSubject?.subscribe { it ->
            openOffer(it)
        }
        filterHelpView = findViewById(R.id.tv_filterHelp)
        findViewById<RecyclerView>(R.id.offers_list).let {
            it.layoutManager = LinearLayoutManager(this)
            it.addItemDecoration(SpacingDecoration())
            it.adapter = adapter
        }
    }

    private fun openOffer(it: OfferListItem?) {
        PortfolioHelper.openOffer(this, it?.settingCompany)
    }

    private fun observeViewModel() {
        // The view model instance is kept across configuration changes, but loadSettingsByParent
        // is still called on every onCreate.
        vm = ViewModelProviders.of(this).get<PortfolioSectionsViewModel>(PortfolioSectionsViewModel::class.java!!)
        vm.setSectionId(offerSettingId)
        vm.loadSettingsByParent()
        vm.title.observe(this, Observer<String> { tv_offers_select.setText(it) })
        vm.sections.observe(this, Observer<LinkedHashMap<String, List<SettingCompany>>> { map -> showOffers(map) })
        // The help text shows only for a true flag. False or null hides it.
        vm.flag.observe(this, Observer<Boolean>{isFeatured -> filterHelpView?.visibility = if(isFeatured != null && isFeatured) View.VISIBLE else View.GONE })
        // Preselects the first entry. This is skipped when selectedSettings is null or empty.
        if(vm.selectedSettings?.isNotEmpty() == true) {
            vm.selectSettingAt(0)
        }
    }

    /**
     * Flattens the ordered map into rows. Each key except "_" adds a header row (kind 101, key as
     * text), followed by one kind-201 row per setting. Example: {"A": [s1, s2], "_": [s3]} gives
     * A, s1, s2, s3. A null map gives an empty list.
     */
    private fun showOffers(map: LinkedHashMap<String, List<SettingCompany>>?) {
        val data = ArrayList<OfferListItem>()
        if (map != null) {
            for ((key, value) in map) {
                // offers grouped under "_" get no header row
                if (key != "_") {
                    data.add(OfferListItem(key, null, 101))
                }
                for(s in value) {
                    data.add(OfferListItem(null, s, 201))
                }
            }
        }
        adapter?.replaceOffers(data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_groupped_offers)
        super.setupMenu()
        val extras = intent.extras
        if (extras != null) {
            offerSettingId = extras.getString("IDSETTINGCOMPANY")
        }
        setupViews()
        observeViewModel()
    }

    fun showMenu(view: View) {
        val popup = PopupMenu(this, view)
        // Each menu item's id and order equal its index in selectedSettings, and onMenuItemClick
        // passes that index back to selectSettingAt.
        vm.selectedSettings?.mapIndexed { index, it ->
            popup.menu.add(Menu.NONE, index, index, it.value)
        }
        popup.show()
        popup.setOnMenuItemClickListener(this)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null menu item falls back to index 0.
        vm.selectSettingAt(item?.itemId ?: 0)
        return true
    }
}
