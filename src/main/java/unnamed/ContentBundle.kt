/*
 * Holds lists of news, solutions, team members, videos, clients, campaigns and company settings in
 * one Serializable object, so the whole set can be passed or stored together.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.Campaign
import com.capgemini.edge.capgeminiengagement.api.Client
import com.capgemini.edge.capgeminiengagement.api.News
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.Solution
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.Video
import java.io.Serializable

class ContentBundle : Serializable {
    /**
     * Every list starts empty rather than null, so readers can iterate a fresh bundle before any
     * setter runs.
     */
    var news: List<News> = ArrayList()
    var solutions: List<Solution> = ArrayList()
    var teamMembers: List<TeamMemberCustom> = ArrayList()
    var videos: List<Video> = ArrayList()
    var clients: List<Client> = ArrayList()
    var campaigns: List<Campaign> = ArrayList()
    var settingCompanies: List<SettingCompany> = ArrayList()

    // The version is accepted but not stored.
    fun setVersion(version: Int) {
    }

}
