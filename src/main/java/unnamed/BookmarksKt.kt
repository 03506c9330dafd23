/*
 * Keeps the bookmark list held on UserInfo in step with the bookmark repository. addBookmark
 * appends a bookmark to the local list at once and sends it to the repository. When the call
 * succeeds, it copies the returned id onto the first local entry with the same content id.
 * removeBookmark drops every matching local entry and asks the repository to delete those that
 * already carry an id. getBookmarkId and isBookmarked only read the local list, so a just-added
 * bookmark counts as bookmarked while its id is still null. filterByCompany narrows a list to
 * published content belonging to the current user's company.
 */
@file:JvmName("BookmarksKt")
package unnamed

import io.reactivex.functions.BiConsumer
import android.annotation.SuppressLint
import com.capgemini.edge.capgeminiengagement.api.APIEntity
import com.capgemini.edge.capgeminiengagement.api.Campaign
import com.capgemini.edge.capgeminiengagement.api.Client
import com.capgemini.edge.capgeminiengagement.api.News
import com.capgemini.edge.capgeminiengagement.api.SettingCompany
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.Solution
import com.capgemini.edge.capgeminiengagement.api.TeamMember
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserBookmarkContent
import com.capgemini.edge.capgeminiengagement.api.UserInfo
import com.capgemini.edge.capgeminiengagement.api.Video
import com.capgemini.edge.capgeminiengagement.api.repository.UserBookmarkContentRepository

/**
 * The Single returned by subscribe is not kept, which is what the CheckResult lint would flag.
 */
@SuppressLint("CheckResult")
fun addBookmark(idContent: String, item: APIEntity?)
{
    var bookmark = UserBookmarkContent()
    bookmark.idContent = idContent
    bookmark.idUser = UserInfo.getInstance().user.idUser

    // At most one content field is set, chosen by the first matching type in this order; a null
    // item or any other type still adds a bookmark with no content attached.
    if(item is TeamMember)
        bookmark.teamMember = item as TeamMemberCustom
    else if(item is News)
        bookmark.news = item
    else if(item is Solution)
        bookmark.solution = item
    else if(item is Video)
        bookmark.video = item
    else if(item is Client)
        bookmark.client = item
    else if(item is Campaign)
        bookmark.campaign = item
    else if(item is SettingCompany)
        bookmark.settingCompany = item

    // The entry is added before the network call, so isBookmarked is true straight away; on error
    // only a log line is written and the local entry stays.
    UserInfo.getInstance().bookmarkContents.add(bookmark)

    val repository = UserBookmarkContentRepository()
    // The BiConsumer gets either a result r or an error t.
    repository.addBookmark(bookmark).subscribe(BiConsumer { r, t ->
        if(t != null) {
            Logger.log( "error adding bookmark " + idContent)
        }
        else if(r != null){
            // firstOrNull means that with several entries for one content id, only the earliest
            // gets the id, and nothing is updated if none remains.
            UserInfo.getInstance().bookmarkContents.firstOrNull { it.idContent == idContent}?.let {
                it.idUserBookmarkContent = r.idUserBookmarkContent
                it.campaignNews = bookmark.campaignNews
                it.news = bookmark.news
            }
        }
    })
}

/**
 * Null means either no matching entry or an entry whose id has not yet arrived from addBookmark's
 * callback.
 */
fun getBookmarkId(idContent: String): String? {
    UserInfo.getInstance().bookmarkContents.forEach {
        if (it.idContent == idContent)
            return it.idUserBookmarkContent
    }

    return null
}

fun isBookmarked(idContent: String): Boolean {
    UserInfo.getInstance().bookmarkContents.forEach {
        if (it.idContent == idContent)
            return true
    }
    return false
}

fun filterByCompany(list: List<UserBookmarkContent>?): ArrayList<UserBookmarkContent> {
    // Null or empty input gives a fresh empty list, never null.
    if(list.isNullOrEmpty())
        return arrayListOf()

    val collection =  list?.filter {
        val idType = it.content?.idType
        // Content that is null or not "PUBLISHED" is dropped. A failed company lookup gives null,
        // which matches only when the user's company id is null too.
        if (it.content?.status == "PUBLISHED") {
            val company = SettingCompanyCustom.getSettingCompanyById(idType)?.idCompany
            return@filter company == UserInfo.getInstance().company.idCompany
        }
        false

    }

    return ArrayList(collection)
}

fun removeBookmark(idContent: String?) {

    if(idContent == null){
        Logger.log("remove bookmark null")
        return
    }

    // Non-matching entries are copied into a new list that replaces the old one, so every entry
    // with this id goes, not just the first.
    val newList = ArrayList<UserBookmarkContent>()
    UserInfo.getInstance().bookmarkContents.forEach {
        if (it.idContent == idContent) {
            // Entries still without a server id are dropped locally with no repository call.
            if (it.idUserBookmarkContent != null)
                UserBookmarkContentRepository().deleteBookmark(it.idUserBookmarkContent)
                    .subscribe(BiConsumer { c, t ->
                        if (t != null) {
                            Logger.log( "error deleting bookmark " + idContent)
                        }
                        else{
                            Logger.log( "deleted bookmark " + idContent)
                        }
                    })
        }
        else
            newList.add(it)
    }

    UserInfo.getInstance().bookmarkContents = newList
}
