/*
 * Relays home-menu actions as events: each post or request method only sets the value of its
 * matching SingleLiveEvent field, and observers of that field react.
 */
package unnamed

import io.reactivex.Single
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.Company

class HomeMenuViewModel: ViewModel() {

    val menuItemLive: SingleLiveEvent<Pair<String, MenuOption>> = SingleLiveEvent()
    val companyLive: SingleLiveEvent<Company> = SingleLiveEvent()
    val reloadEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val refreshEvent: SingleLiveEvent<Boolean> = SingleLiveEvent()

    fun postCompany(value: Company) {
        companyLive.value = value
    }

    fun postMenuItem(menuTitle: String?, menuItem: MenuOption) {
        // A null title becomes an empty string, so observers never get a null first element in the
        // pair.
        menuItemLive.value = Pair(menuTitle.orEmpty(), menuItem)
    }

    fun requestRefresh() {
        refreshEvent.value = true
    }

    fun requestReload() {
        reloadEvent.value = true
    }
}
