/*
 * Shows one portfolio organisation as a header image plus a two-column grid of menu tiles, each of
 * which opens another screen. The organisation comes from a serialized intent extra or, when only
 * an id is passed, from a fetch. After that, populateScreen sets up the grid, binds the header and
 * starts loadOfferRepo, whose success fills the tiles. The organisation, its string id and a
 * CompositeDisposable are shared by these steps and are disposed with the activity. A star in the
 * options menu stores or clears this organisation as the default in AppPreferences.
 */
package com.capgemini.edge.capgeminiengagement.activities.content

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu
import com.capgemini.edge.capgeminiengagement.activities.contactus.ActivityContactUs
import com.capgemini.edge.capgeminiengagement.activities.content.worldreports.ActivityWorldReport
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSetting
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSettingMenu
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSettingsValuesType
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioOrganisation
import com.capgemini.edge.capgeminiengagement.application.APIApplication
import com.google.android.material.snackbar.Snackbar
import unnamed.AnalyticsConstants
import unnamed.AppPreferences
import unnamed.AppSettingsLookup
import unnamed.ButtonType
import io.reactivex.functions.Consumer
import androidx.core.content.ContextCompat
import io.reactivex.functions.Function
import unnamed.GridSpacingDecoration
import unnamed.Logger
import unnamed.OfferRequest
import unnamed.OrganizationAdapter
import unnamed.PortfolioOrganizationDetailData
import unnamed.PortfolioOrganisationRepository
import unnamed.UiUtils

/**
 * Suppresses the lint warning for ignored subscribe() results, such as the subscription lookup in
 * loadOfferRepo and the click subscription in loadMenuItems, whose Disposables are not kept.
 */
@SuppressLint("CheckResult")
class ActivityPortfolioOrganisationDetail : ActivityBaseMenu() {
    /**
     * Shared by the GridLayoutManager and the GridSpacingDecoration, so the spacing is computed
     * for the same number of columns that are laid out.
     */
    private val spanCount = 2

    /**
     * String form of the id, set on both onCreate paths; it is compared with the stored default id
     * and sent with the analytics events.
     */
    private var organisationId: String? = null
    /**
     * Null until the intent extra is read or loadOrganisation succeeds, which is why most uses
     * below go through ?. calls.
     */
    private var organisation: PortfolioOrganisation? = null
    /**
     * Kept so that a later bindTopImage call can cancel the image request still in flight before
     * starting a new one.
     */
    private var imageContainer: ImageLoader.ImageContainer? = null
    /**
     * True when organisationId equals the stored default organisation id; the star click flips it
     * after writing the preference.
     */
    private var isDefault: Boolean = false
    /**
     * Assigned only in onCreateOptionsMenu; calling setupDefaultButton or updateDefaultIcon before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var addAsDefaultButton: MenuItem

    /**
     * Starts empty; loadMenuItems replaces its contents once the offer repo has loaded.
     */
    private val adapter: OrganizationAdapter = OrganizationAdapter(this, ArrayList())

    /**
     * Holds both fetch subscriptions so that onDestroy can dispose them before their callbacks
     * touch a destroyed activity.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Loaded once in onCreate and assigned to the grid in loadMenuItems, just before the tiles are
     * replaced, so the new tiles animate in.
     */
    private var layoutAnimation: LayoutAnimationController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        setContentView(R.layout.activity_portfolio_organization_details)
        setupMenu()

        layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.grid_layout_animation)

        val intent = intent
        // A full organisation in the extra lets the screen populate at once; otherwise the intent
        // must carry PARAMETER_ORGANISATION_ID, and the !! on the id path throws if neither extra
        // is present.
        if (intent.hasExtra("PARAMETER_ORGANISATION")) {
            organisation =
                intent.extras?.getSerializable("PARAMETER_ORGANISATION") as PortfolioOrganisation
            // The numeric id is turned into a string so it can be compared with the string stored
            // in AppPreferences, e.g. id 42 becomes "42".
            organisationId = organisation!!.id.toString()
            populateScreen()
        } else {
            organisationId = intent.extras?.getString("PARAMETER_ORGANISATION_ID")
            // populateScreen runs later, from loadOrganisation's success callback, after the
            // fetched organisation has been stored.
            loadOrganisation(organisationId!!)
        }

    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The base menu's result is returned unchanged, and the organisation menu is inflated into
        // the same Menu after the base items.
        val sup = super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_organisation_default, menu)
        addAsDefaultButton = menu!!.findItem(R.id.btn_add_as_default)

        // Runs only after the item lookup above, because it reads the lateinit addAsDefaultButton.
        setupDefaultButton()

        return sup
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing after super.onDestroy stops the loadOrganisation and offer repo callbacks from
        // firing afterwards.
        compositeDisposable.dispose()
    }

    /**
     * Starts two requests: a subscription-state lookup whose Boolean goes to updateSubscription,
     * and the offer repo fetch that gates the menu tiles.
     */
    private fun loadOfferRepo() {
        val repo = PortfolioOrganisationRepository()

        // Falls back to id 0 when no organisation is set.
        val disposable = repo.fetchOfferRepo(organisation?.id ?: 0)

        // With no organisation, organisation?.id.toString() gives the string "null" rather than a
        // null reference.
        OfferRequest().request(
            OfferRequest.Type.ORGANISATION,
            organisation?.id.toString()
        )
            .onErrorResumeNext(ErrorToFalseMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(
                Consumer { isSubscribed ->
                    updateSubscription(
                        getString(
                            R.string.notification_subscription_organisation
                        ),
                        OfferRequest.Type.ORGANISATION,
                        organisation?.id.toString(),
                        isSubscribed
                    )
                }
            )
            .subscribe()


        compositeDisposable.add(
            disposable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { repo ->
                        organisation?.offerRepo = repo
                        // The tiles are built only after the offer repo has been stored on the
                        // organisation; when the fetch fails the grid stays empty.
                        loadMenuItems()
                        dismissLoading()
                    },
                    Consumer { throwable ->
                        dismissLoading()
                        // The null check guards against a null throwable in the error callback;
                        // dismissLoading has already run by this point.
                        throwable?.let { handleError(it) }
                    })
        )

        // Callers reach this after subscribing. Results come through observeOn(mainThread), which
        // posts them to run later, so this progress indicator is shown before either callback can
        // dismiss it.
        showLoading()
    }

    /**
     * This path is used only when the intent carried an id rather than a full organisation. On
     * failure the screen is not populated and progress is hidden.
     */
    private fun loadOrganisation(organisationId: String) {
        // loadOfferRepo shows progress again and dismisses it on success, so the indicator shown
        // here stays up until the tiles are loaded.
        showLoading()
        val repo = PortfolioOrganisationRepository()
        val disposable = repo.fetchOrganisation(organisationId)
        compositeDisposable.add(
            disposable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        organisation = it
                        populateScreen()
                    },
                    Consumer {
                        dismissLoading()
                        handleError(it)
                    })
        )
    }

    private fun setupRecyclerView() {

        // The title comes from the organisation, so this setup must wait until the organisation is
        // known on both onCreate paths.
        setToolbarTitle(organisation?.title?.value)
        setupToolbar()
        setupBackButton()
        val recyclerView = findViewById<View>(R.id.list_view) as RecyclerView
        recyclerView.layoutManager = GridLayoutManager(this, spanCount)

        // Adds a new decoration on every call, so spacing would stack if this method ran twice on
        // the same RecyclerView.
        addItemDecoration(recyclerView)

        recyclerView.adapter = adapter
    }

    private fun populateScreen() {

        // The grid and adapter are attached before loadOfferRepo starts, so loadMenuItems only has
        // to replace the data.
        setupRecyclerView()

        loadOfferRepo()

        val meta = organisation?.meta
        val settings = meta?.mobileAppSettings
        // Passes possibly null settings; bindTopImage still sets the background colour in that
        // case.
        bindTopImage(settings)

        logAnalyticsEvent(
            AnalyticsConstants.ORGANISATION_DETAIL,
            organisationId,
            organisation?.title?.value
        )
    }

    private fun setupDefaultButton() {
        val defaultOrgId = AppPreferences.getString(AppPreferences.DEFAULT_ORGANISATION)
        // Stays false when nothing is stored. After the default is removed the stored value is "",
        // so a real id such as "42" no longer matches.
        isDefault = if (defaultOrgId == null) {
            false
        } else {
            organisationId == defaultOrgId

        }

        updateDefaultIcon()
        // Each click persists the opposite state, shows a snackbar naming the organisation (or an
        // empty name), flips isDefault and refreshes the star.
        addAsDefaultButton.setOnMenuItemClickListener { menu ->
            if (isDefault) {
                // Remove as default.
                Snackbar.make(
                    findViewById(R.id.fl_fullwrapper),
                    getString(R.string.remove_organisation_default, organisation?.title?.value ?: ""),
                    Snackbar.LENGTH_SHORT
                )
                    .show()
                // Clearing writes an empty string rather than removing the key, so later reads get
                // "" instead of null.
                AppPreferences.putString(AppPreferences.DEFAULT_ORGANISATION, "")
            } else {
                // Set default.
                Snackbar.make(
                    findViewById(R.id.fl_fullwrapper),
                    getString(R.string.add_organisation_default, organisation?.title?.value ?: ""),
                    Snackbar.LENGTH_SHORT
                )
                    .show()
                // Replaces any other organisation that was default before, since a single
                // preference key holds the id.
                AppPreferences.putString(AppPreferences.DEFAULT_ORGANISATION, organisationId)
            }

            isDefault = !isDefault

            // Menu click listeners run on the main thread, so runOnUiThread performs the icon
            // update straight away.
            runOnUiThread {
                updateDefaultIcon()
            }

            // Returning true marks the click as handled, so it is not passed on to
            // onOptionsItemSelected.
            true
        }

    }

    private fun updateDefaultIcon() {
        if (isDefault) {
            addAsDefaultButton.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_checked))
        } else {
            addAsDefaultButton.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_star_unchecked))
        }
    }

    /**
     * The dimension resource comes as a float of pixels and is cut to an int, so 12.7 becomes 12.
     */
    private fun addItemDecoration(recyclerView: RecyclerView) {
        val smallMargin =
            resources.getDimension(R.dimen.margin_between_tiles_on_home_portfolio_screen)
        recyclerView.addItemDecoration(
            GridSpacingDecoration(
                spanCount,
                smallMargin.toInt()
            )
        )
    }

    /**
     * Called only after the header bitmap has arrived. A title or description missing from the
     * settings leaves the layout's existing text in place.
     */
    private fun bindTitleAndDescription(settings: List<MobileAppSetting>) {
        val uiUtils = UiUtils(this)
        val titleTextView = findViewById<AppCompatTextView>(R.id.title_tv)
        uiUtils.styleTitle(titleTextView)
        val descriptionTextView = findViewById<AppCompatTextView>(R.id.description_tv)
        uiUtils.styleBody(descriptionTextView)

        val title = AppSettingsLookup.findValueString(settings, MobileAppSettingsValuesType.Title)
        val description =
            AppSettingsLookup.findValueString(settings, MobileAppSettingsValuesType.Description)

        if (title != null) {
            titleTextView.text = title
        }

        if (description != null) {
            descriptionTextView.text = description
        }
    }

    private fun bindTopImage(settings: List<MobileAppSetting>?) {
        // Set a default background colour.
        val topContainer = findViewById<View>(R.id.top_container) as LinearLayout
        // The primary colour is set before the null check, so the container is coloured even when
        // there are no settings or no image.
        topContainer.setBackgroundColor(UserInfo.getInstance().primaryColorHex)

        if (settings == null) {
            return
        }

        val imageUrl =
            AppSettingsLookup.findValueString(settings, MobileAppSettingsValuesType.ImageURL)

        if (imageUrl != null) {
            // Cancels the previous request so its listener cannot overwrite the new image.
            if (imageContainer != null) {
                imageContainer!!.cancelRequest()
            }

            imageContainer = APIApplication.getInstance().imageLoader
                .get(imageUrl, object : ImageLoader.ImageListener {
                    // Failures are only logged; the container keeps its colour and the title and
                    // description are not bound.
                    override fun onErrorResponse(error: VolleyError) {
                        Logger.error("Error loading image $imageUrl")
                    }

                    override fun onResponse(response: ImageLoader.ImageContainer?, isImmediate: Boolean) {
                        // Volley's ImageLoader can call onResponse right away with a null bitmap
                        // when the image is not cached, so the views are touched only once a real
                        // bitmap is present.
                        if (response != null && response.bitmap != null) {
                            // Show the top container.
                            val topContainer =
                                findViewById<View>(R.id.top_container) as LinearLayout
                            // The header is revealed only here, once an image exists, and
                            // bindTitleAndDescription runs from this same branch.
                            topContainer.visibility = View.VISIBLE

                            val image = findViewById<View>(R.id.top_picture) as ImageView
                            image.setImageBitmap(response.bitmap)

                            bindTitleAndDescription(settings)
                        }
                    }
                }
                )
        }
    }

    private fun loadMenuItems() {
        val items: MutableList<PortfolioOrganizationDetailData> = ArrayList()

        val meta = organisation?.meta
        val mobileAppSettings = meta?.mobileAppSettings

        // Only the first setting named "menu-dictionary" is used. When none exists the item list
        // stays empty and the adapter is cleared.
        val headerContainer = mobileAppSettings?.firstOrNull { it.name == "menu-dictionary" }
        headerContainer?.menuItems?.forEach { menuItem ->
            val item = PortfolioOrganizationDetailData(
                menuItem.title.orEmpty(),
                false,
                menuItem.id?.toString(),
                menuItem.stringValue,
                ButtonType.findByLabel(menuItem.type.orEmpty()),
                menuItem,
                menuItem.color,
                menuItem.icon
            )
            items.add(item)
        }

        val recyclerView = findViewById<RecyclerView>(R.id.list_view)
        // The animation is set before the data is replaced, so it plays for the tiles that are
        // about to appear.
        recyclerView.layoutAnimation = layoutAnimation

        adapter.replaceOrganizations(items)
        // Each tile click that the adapter emits is routed to openMenuItem with the fields stored
        // in that item's PortfolioOrganizationDetailData.
        adapter.clickSubject.subscribe(
            Consumer {
                openMenuItem(it.type, it.idData, it.stringValue, it.menuItem)
            },
            Consumer {
                handleError(it)
            }
        )
    }

    private fun openMenuItem(
        menuType: ButtonType,
        idData: String?,
        stringValue: String?,
        menuItem: MobileAppSettingMenu?
    ) {

        // Every selection is logged with the type's label and the item title before the screen is
        // chosen.
        logAnalyticsEvent(
            AnalyticsConstants.MENU_ITEM_SELECTED,
            menuType.label,
            menuItem?.title
        )

        when (menuType) {
            ButtonType.ButtonAlliances -> {
                val intent = Intent(this, ActivityClients::class.java)
                intent.putExtra("PARTNERSHIP_TYPE", SettingCompanyCustom.CompanySettings.ALLIANCE.toString())
                launchActivity(intent)
            }
            ButtonType.ButtonOfferPortfolio -> {
                val intent = Intent(this, ActivityGPortOrganisationOffersList::class.java)
                // The whole serialized organisation is passed under the same extra key that this
                // screen reads in onCreate.
                intent.putExtra("PARAMETER_ORGANISATION", organisation)
                startActivity(intent)
            }
            ButtonType.ButtonPartners -> startActivity(
                ActivityPortfolioPartners.createIntent(
                    this,
                    getString(R.string.partners_ecosystem)
                )
            )
            ButtonType.ButtonWorldReports -> startActivity(Intent(this, ActivityGPortWorldReport::class.java))
            ButtonType.ButtonMarketUnits -> startActivity(
                Intent(
                    this,
                    ActivityGPortMarketUnitList::class.java
                )
            )
            ButtonType.ButtonBusinessPriority -> {
                val intent =
                    Intent(this, ActivityPortfolioBusinessPriorityOffers::class.java)
                // The id is passed as a nullable numeric extra, not as the string organisationId.
                intent.putExtra("BUSINESS_PRIORITY_ORGANISATION_ID", organisation?.id)
                startActivity(intent)
            }
            ButtonType.ButtonGroupPriorities -> {
                val intent = Intent(this, ActivityGPortGroupPrioritiesList::class.java)
                intent.putExtra("ORGANIZATION_ID", organisation?.id)
                startActivity(intent)
            }
            ButtonType.ButtonAbout -> {
                logAnalyticsEvent(
                    AnalyticsConstants.ORGANISATION_ABOUT,
                    idData,
                    organisation?.title?.value
                )
                val intent = Intent(this, ActivityGPortAbout::class.java)
                // This sends the organisation's content value, not its id, under the
                // ORGANIZATION_ID key.
                intent.putExtra("ORGANIZATION_ID", organisation?.content?.value)
                startActivity(intent)
            }
            ButtonType.ButtonFeedback -> launchActivity(Intent(this, ActivityContactUs::class.java))
            ButtonType.ButtonEngageSolutions -> {
                // A company setting chooses between the tabbed and the plain solutions screen; the
                // news and team branches below follow the same pattern.
                if (SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.USESOLUTIONCATEGORIES.toString())) {
                    launchActivity(Intent(this, ActivitySolutionsTabs::class.java))
                } else {
                    launchActivity(Intent(this, ActivitySolutions::class.java))
                }
            }
            ButtonType.ButtonEngageMeetYourTeam -> {
                if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.USETEAMMEMBERTEAMS.toString())) {
                    launchActivity(Intent(this, ActivityMeetYourTeamTabs::class.java))
                } else {
                    launchActivity(Intent(this, ActivityMeetYourTeam::class.java))
                }
            }
            ButtonType.ButtonEngageEvents -> {
                if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOWAGENDAASTILES.toString())) {
                    launchActivity(Intent(this, ActivityAgendaList::class.java))
                } else {
                    launchActivity(Intent(this, ActivityAgenda::class.java))
                }
            }
            ButtonType.ButtonEngageCampaigns -> launchActivity(Intent(this, ActivityCampaigns::class.java))
            ButtonType.ButtonEngageNews -> {
                if (SettingCompanyCustom.isSettingValueTrue(SettingCompanyCustom.CompanySettings.USENEWSCATEGORIES.toString())) {
                    launchActivity(Intent(this, ActivityNewsTabs::class.java))
                } else {
                    launchActivity(Intent(this, ActivityNews::class.java))
                }
            }
            ButtonType.ButtonEngageSettingCompanyContent -> {
                // For this menu item the content is stored in a SettingCompany whose id is the menu item's string value
                val settingCompany = SettingCompanyCustom.getSettingCompanyById(stringValue)
                if (settingCompany != null) {
                    // An intValue2 of exactly 1 opens the plain contents screen; any other value
                    // opens the tabbed one. Both receive valueDescription as the section.
                    val intent = if (settingCompany.intValue2 == 1) {
                        Intent(this, ActivityCompanyContents::class.java)
                    } else {
                        Intent(this, ActivityCompanyContentsTabs::class.java)
                    }
                    intent.putExtra("PARAMETER_SECTION", settingCompany.valueDescription)
                    launchActivity(intent)
                }
            }
            ButtonType.ButtonEngageWorldReports -> launchActivity(Intent(this, ActivityWorldReport::class.java))
            ButtonType.ButtonEngageWebContent -> {
                // When no setting matches stringValue, the tap does nothing.
                val settingCompany = SettingCompanyCustom.getSettingCompanyById(stringValue)
                if (settingCompany != null) {
                    // The setting's value2 and value are passed as the first and second arguments
                    // to ActivityWebContent.createIntent.
                    val intent = ActivityWebContent.createIntent(this, settingCompany.value2, settingCompany.value)
                    launchActivity(intent)
                }
            }
            ButtonType.ButtonPage -> startActivity(ActivityGPortPage.createIntent(this, idData))
            // Unknown tile types show an alert instead of navigating; the else branch ignores any
            // other type silently.
            ButtonType.ButtonUndefined -> {
                val ui = UiUtils(this)
                ui.showAlert(
                    getString(R.string.Error_SectionNotSupportedTitle),
                    getString(R.string.Error_SectionNotSupportedMessage)
                )
            }
            else -> {
            }
        }
    }

    companion object {
        // Treats a failed subscription lookup as not subscribed.
        private object ErrorToFalseMapper : Function<Throwable, SingleSource<out Boolean>> {
            /**
             * Ignores the throwable and emits false, so every kind of failure looks the same to
             * doOnSuccess.
             */
            override fun apply(t: Throwable): SingleSource<out Boolean> {
                return Single.just(false)
            }
        }
    }
}
