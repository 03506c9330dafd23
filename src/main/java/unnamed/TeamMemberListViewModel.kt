/*
 * Keeps a paged, searchable list of team members and a loading flag, and exposes both as LiveData.
 * Pages come from TeamMemberRepository through loading(), with results observed on the main
 * thread. refresh and applyFilter restart at page 1, while loadNextPage appends the next page to
 * what is shown. teamMembers holds the last full list, and local search filters it without
 * changing it. With remoteSearch set, a search instead reloads page 1 with the query.
 * filterTeamMembers replaces the list from a separate repository call, and all subscriptions are
 * disposed in onCleared.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.TeamMemberRelatedContent
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository
import com.capgemini.edge.capgeminiengagement.helpers.DataKey
import java.util.Locale

class TeamMemberListViewModel : ViewModel() {

    // When set, searches are sent to the server instead of filtering the loaded list
    var remoteSearch: Boolean = false

    /**
     * Starts false, goes true on reset loads and in filterTeamMembers, and goes false when any
     * response arrives.
     */
    private val loadingState by lazy {
        MutableLiveData<Boolean>().apply { setValue(false) }
    }

    val loadingLiveData: LiveData<Boolean>
        get() = loadingState


    /**
     * Set true by loadNextPage and refresh and false in each response callback; nothing in this
     * class reads it.
     */
    var loading = false
    /**
     * Becomes true when a page returns fewer than pageSize items, e.g. 37 of 50, and is cleared by
     * every reset load.
     */
    var endReached = false
    var pageSize = 50
    var orderBy = ""
    private var searchQuery = ""
    private var filterQuery = ""
    var page = 1
    /**
     * The unfiltered base list that local search filters; it is replaced by a fresh copy rather
     * than mutated.
     */
    private var teamMembers = ArrayList<TeamMemberCustom>()
    private val disposables = CompositeDisposable()

    var indexRange = Pair(-1, -1)

    private val teamMembersState by lazy {
        MutableLiveData<List<TeamMemberCustom>>()
    }

    val teamMembersLiveData: LiveData<List<TeamMemberCustom>>
        get() = teamMembersState

    /**
     * With reset set, it restarts from page 1. When searchEmitter is given, it completes a
     * remote-search Single with the new list size or with the error.
     */
    private fun loading(reset: Boolean = false, searchEmitter: SingleEmitter<Int>? = null) {
        if (reset) {
            page = 1
            endReached = false
            // LiveData.setValue must run on the main thread, so reset loads have to be started
            // from there.
            loadingState.setValue(true)
        }

        disposables.add(
            TeamMemberRepository().createRequestForTeamMembers(pageSize, orderBy, page.toString(), searchQuery, filterQuery)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer { userResponse, throwable ->
                    loading = false
                    loadingState.postValue(false)
                    // After a failure the shown list and teamMembers stay unchanged, and after a
                    // reset the page stays 1.
                    if (throwable != null) {
                        // The failed page is asked for again by the next loadNextPage.
                        if (!reset) page--
                        searchEmitter?.tryOnError(throwable)
                        return@BiConsumer
                    }
                    // A null response counts as zero items, so it also stops paging.
                    if ((userResponse?.size ?: 0) < pageSize) {
                        this.endReached = true
                    }

                    val allTeamMembers = ArrayList<TeamMemberCustom>()

                    // Page 1 replaces the list, and later pages append to the LiveData's current
                    // value, which after a local search is the filtered list.
                    if (page > 1) {
                        // Seeds the LiveData from teamMembers through a synchronous setValue, so
                        // the non-null read below has a value.
                        if (this.teamMembersState.getValue() == null) {
                            setTeamMembers(this.teamMembers)
                        }
                        allTeamMembers.addAll(this.teamMembersState.getValue()!!)
                    }

                    allTeamMembers.addAll(userResponse ?: emptyList())

                    this.teamMembersState.postValue(allTeamMembers)
                    // teamMembers updates at once, while the posted LiveData value arrives later
                    // on the main thread.
                    this.teamMembers = ArrayList(allTeamMembers)
                    // The total size is reported, e.g. 50 already shown plus 20 new gives 70.
                    searchEmitter?.onSuccess(allTeamMembers.size)
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing cancels pending requests, so no callback changes state after the ViewModel is
        // cleared.
        disposables.dispose()
    }

    fun applyFilter(filterQuery: String) {
        // The stored filter goes with every later page request as well as this reload.
        this.filterQuery = filterQuery
        loading(true)
    }

    fun loadNextPage() {
        loading = true
        // The page moves forward before the request, and the failure branch moves it back.
        page++
        loading()

    }

    fun refresh() {
        loading = true
        loading(true)
    }

    /**
     * Publishes the list and keeps a separate copy as the base for later local searches.
     */
    fun setTeamMembers(teamMembersList: List<TeamMemberCustom>) {
        teamMembersState.setValue(teamMembersList)
        val allTeamMembers = ArrayList<TeamMemberCustom>()
        allTeamMembers.addAll(teamMembersList)
        this.teamMembers = allTeamMembers
    }

    fun filterTeamMembers(userCustomList: HashMap<String, String>?) {
        loadingState.setValue(true)
        disposables.add(
            TeamMemberRepository().getTeamMemberListAndOmitHidden(userCustomList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BiConsumer { retrievedTeamMembers, _ ->
                    loading = false
                    loadingState.setValue(false)

                    // Errors are ignored here: the loading flag clears, and only a non-null result
                    // replaces the list.
                    if (retrievedTeamMembers != null) {
                        setTeamMembers(retrievedTeamMembers)
                    }

                })
        )
    }

    fun searchTeamMembers(searchQuery: String): Single<Int> {
        // The stored query also goes with later page requests, even in local mode.
        this.searchQuery = searchQuery
        if (remoteSearch) {
            // Single.create defers the request until subscription, so each subscriber triggers its
            // own reload.
            return Single.create { singleEmitter ->
                loading(true, singleEmitter)
            }
        }
        val openFields = ArrayList<String>()
        val choices = ArrayList<String>()
        val query = searchQuery.lowercase(Locale.getDefault())

        // Only searchable custom fields count. Open-text field ids go to openFields so member
        // values get matched later. For choice fields, the ids of child options whose text
        // contains the query go to choices, so members with such an option match.
        SettingCompanyCustom.getSettingsCompanyListByType(DataKey.TEAMMEMBERCUSTOMFIELD.toString())
            .forEach { remoteSetting ->
                if (remoteSetting.value?.contains(SettingCompanyCustom.CompanySettings.SEARCHABLE.toString()) == true) {
                    if (remoteSetting.value.contains(SettingCompanyCustom.CompanySettings.FIELDOPEN.toString())) {
                        openFields.add(remoteSetting.idSettingCompany)
                    } else if (remoteSetting.value.contains(SettingCompanyCustom.CompanySettings.FIELDCHOICE.toString())) {
                        SettingCompanyCustom.getSettingsCompanyListByParentId(remoteSetting.idSettingCompany)
                            .forEach {
                                if (it.value?.lowercase(Locale.getDefault())?.contains(query) == true) {
                                    choices.add(it.idSettingCompany)
                                }
                            }
                    }
                }
            }

        // short-circuit and return everything when no search query provided
        val filteredTeamMembers = teamMembers.filter { teamMember ->
            val tmSettings = teamMember.teamMemberRelatedContent?.teamMemberSettings ?: ArrayList()
            // show everything on empty query
            (query.isEmpty()) ||
                    // check for search with name
                    (teamMember.name.lowercase(Locale.getDefault()).contains(query)) ||
                    // check for search with role
                    (teamMember.role.lowercase(Locale.getDefault()).contains(query)) ||
                    // check for search with country
                    (teamMember.country?.value?.lowercase(Locale.getDefault())?.contains(query) == true) ||
                    // check for search with custom choice values
                    (choices.size > 0 && TeamMemberRelatedContent.getTeamMemberSettingsFromIdSettingCompanyArray(tmSettings, choices).size > 0) ||
                    // check for search with custom open text values
                    (openFields.size > 0 && TeamMemberRelatedContent.getTeamMemberSettingsFromIdSettingCompanyArray(tmSettings, openFields).any { it.value.lowercase(Locale.getDefault()).contains(query) }) ||
                    // check for search with skills
                    (SettingCompanyCustom.isSettingValueTrue(
                        SettingCompanyCustom.CompanySettings.SEARCHTEAMMEMBERSBYSKILLS.toString()
                    ) && teamMember.teamMemberRelatedContent?.skills?.any { it.lowercase(Locale.getDefault()).contains(query) } == true)
        }

        // Only the LiveData gets the filtered result, and teamMembers stays whole, so a broader
        // query searches everything again.
        teamMembersState.setValue(filteredTeamMembers)

        // The count is known at once, so the returned Single is already complete.
        return Single.just(filteredTeamMembers.size)
    }

}
