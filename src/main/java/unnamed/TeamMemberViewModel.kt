/*
 * Loads this month's new team members for the UI. Loading state goes out through a one-shot event,
 * and the list is published through LiveData.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository

class TeamMemberViewModel : ViewModel() {
    private var loadSubscription: Disposable? = null

    /**
     * Emits Loading when a load starts, then either Success(true) or Error with an empty message.
     */
    val loadingState = SingleLiveEvent<Resource<Boolean>>()
    private val teamMembers = MutableLiveData<List<TeamMemberCustom>>()

    override fun onCleared() {
        super.onCleared()
        loadSubscription?.dispose()
    }

    /**
     * Every call starts a new repository request and returns the same teamMembers LiveData.
     * onCleared disposes only the subscription from the most recent call.
     */
    fun loadTeamMembers(): MutableLiveData<List<TeamMemberCustom>> {
        loadingState.value = Resource.Loading()

        val search: HashMap<String, String> = HashMap()
        // The query asks for members who joined this month, oldest join date first, with hidden
        // members left out by the repository call.
        search["_sort"] = "joinDate asc"
        search["joinDateThisMonth"] = "1"

        loadSubscription = TeamMemberRepository().getTeamMemberListAndOmitHidden(search)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { teamList, error ->
                if (teamList == null) {
                    loadingState.value = Resource.Error("")
                } else {
                    loadingState.value = Resource.Success(true)
                    // Success is set before the list is posted, and postValue delivers the list
                    // later on the main thread.
                    teamMembers.postValue(teamList)
                }
            }

        return teamMembers
    }
}
