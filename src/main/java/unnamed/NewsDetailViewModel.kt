/*
 * Holds one news item for a detail screen and derives display values from it. loadNews fetches the
 * item on an IO thread and publishes it on the main thread into newsLiveData, which nearly every
 * getter reads, so they return empty strings, null or false until it arrives. Likes are sent
 * through the reaction repository; a successful send adjusts the local likeCount and reloads
 * reactions, which publishes the list and posts a like event. Feature flags are read from
 * SettingCompanyCustom, and Rx subscriptions collected in disposables end in onCleared.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.News
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.api.TeamMember
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction
import com.capgemini.edge.capgeminiengagement.api.repository.NewsRepository
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository
import com.capgemini.edge.capgeminiengagement.api.repository.UserContentReactionRepository
import com.capgemini.edge.capgeminiengagement.helpers.EngagementAction
import com.capgemini.edge.capgeminiengagement.helpers.VideoUrlResolver
import java.util.Locale

class NewsDetailViewModel : ViewModel() {

    /**
     * Single source for the getters below; a null value means no news has loaded yet.
     */
    private val newsLiveData = MutableLiveData<News>()
    private val teamMemberLiveData = SingleLiveEvent<TeamMemberCustom>()
    private val booleanLiveData = MutableLiveData<Boolean>()
    private val statusLiveData = SingleLiveEvent<Resource<Boolean>>()
    private val reactionsLiveData = MutableLiveData<List<UserContentReaction>>()

    /**
     * Local like total: seeded from the loaded news's likes, then moved by one after each
     * successful like or unlike, without re-reading the server.
     */
    private var likeCount = 0

    private val videoLiveData = MutableLiveData<String>()
    private val disposables = CompositeDisposable()

    /**
     * Returns newsLiveData at once and the value arrives later. Loading is signalled first, a null
     * item or any error sets an error status, and a loaded item seeds likeCount.
     */
    @SuppressLint("CheckResult")
    fun loadNews(idNews: String): MutableLiveData<News> {

        statusLiveData.setValue(Resource.Loading<Boolean>())

        val repository = NewsRepository()

        repository.getNews(idNews)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { news ->
                            if (news == null) {
                                statusLiveData.setValue(Resource.Error("", true))
                            } else {
                                newsLiveData.setValue(news)
                                // Reads back the value just set, using 0 when likes is null; e.g.
                                // likes 12 gives likeCount 12.
                                setLikeCount(newsLiveData.getValue()?.likes ?: 0)
                            }
                        },
                        { throwable -> statusLiveData.setValue(Resource.Error("", true)) }
                )
        return newsLiveData
    }

    /**
     * Reloads reactions for the given id, or for the loaded news's idContent when the argument is
     * null, and does nothing if neither exists. Errors are ignored.
     */
    private fun loadReactions(idContent: String?) {

        val contentId = idContent ?: newsLiveData.getValue()?.idContent

        if (contentId != null) {
            disposables.add(
                    UserContentReactionRepository()
                            .getUserContentReactions(contentId, false)
                            .subscribe { userContentReactions, throwable ->
                                if (throwable == null) {
                                    // delivered off the main thread, hence the posting setter
                                    reactionsLiveData.postValue(userContentReactions)
                                    // The event carries the loaded news's idContent (empty if
                                    // none), not the id argument, together with the current
                                    // likeCount.
                                    LikeEventBus.getInstance().post(LikeEventBus.Event(getIdContentOrEmpty(), getLikeCount()))
                                }
                            })
        }
    }

    /**
     * Returns teamMemberLiveData right away; the member is set on the main thread once the
     * repository delivers it.
     */
    fun loadTeamMember(idTeamMember: String): SingleLiveEvent<TeamMemberCustom> {
        disposables.add(TeamMemberRepository()
                .getTeamMember(idTeamMember)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ teamMember, _ ->
                    teamMemberLiveData.setValue(teamMember)
                }))
        return teamMemberLiveData
    }

    fun getFormattedDate(): String? {

        // Passes the current news (possibly null) and its date to NewsFormatter.
        return NewsFormatter.formatNewsLine(NewsHelper.getCategoryName(newsLiveData.getValue()), newsLiveData.getValue()?.date)
    }

    fun getImportSource(): String? {

        // Null, empty or blank importSource all give an empty string; e.g. "  " returns "".
        return if (newsLiveData.getValue()?.content != null && newsLiveData.getValue()?.content?.importSource != null && !newsLiveData.getValue()?.content?.importSource.isNullOrBlank()) {
            newsLiveData.getValue()?.content?.importSource
        } else {
            ""
        }
    }

    fun getLikeCount(): Int {
        return likeCount
    }

    /**
     * Reads content.idContent, a different field from the news-level idContent used by
     * getIdContentOrEmpty and the like calls.
     */
    fun getContentId(): String? {

        if (newsLiveData.getValue()?.content?.idContent != null)
            return newsLiveData.getValue()?.content?.idContent
        return null
    }

    fun hasIdFile(): Boolean {
        // True only for a non-empty idFile; playMedia uses this to choose the image URL path.
        return newsLiveData.getValue()?.idFile != null && !newsLiveData.getValue()?.idFile.isNullOrEmpty()
    }

    /**
     * Each flag check reads a named SettingCompanyCustom value at call time, so results follow
     * setting changes.
     */
    fun isLikesEnabled(): Boolean {
        return SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.NEWSLIKES.toString())
    }

    fun isShowTeamMembersEnabled(): Boolean {
        return SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.NEWSLIKESSHOWTEAMMEMBERS.toString())
    }

    fun areCommentsHidden(): Boolean {
        // Inverted: comments are hidden unless SHOW_COMMENTS_IN_NEWS is set.
        return !SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOW_COMMENTS_IN_NEWS.toString())
    }

    fun isShareable(): Boolean {
        return newsLiveData.getValue()?.isShareable ?: false
    }

    fun getNewsLiveData(): MutableLiveData<News> {
        return newsLiveData
    }

    fun getTeamMemberLiveData(): SingleLiveEvent<TeamMemberCustom> {
        return teamMemberLiveData
    }

    fun getVideoUrl(): String {
        return newsLiveData.getValue()?.videoURL ?: ""
    }

    fun getContentText(): String {
        return newsLiveData.getValue()?.contentNew ?: ""
    }

    fun getTeamMembers(): ArrayList<TeamMember>? {
        // Unchecked cast of the news's team member list, null when no news is loaded or it has no
        // list; the list must be an ArrayList at runtime or the cast throws.
        return newsLiveData.getValue()?.teamMembers as ArrayList<TeamMember>?
    }

    fun getHeadline(): String {
        return newsLiveData.getValue()?.headline ?: ""
    }

    fun getUrl(): String {
        return newsLiveData.getValue()?.URL ?: ""
    }

    fun getIdContentOrEmpty(): String {
        return newsLiveData.getValue()?.idContent ?: ""
    }

    fun getUrlLabelOptional(): String? {
        // No URL gives null; a URL with a description shows the description upper-cased in the
        // default locale, e.g. "Read more" becomes "READ MORE"; otherwise the URL itself.
        return if (!newsLiveData.getValue()?.URL.isNullOrBlank()) {
            if (!newsLiveData.getValue()?.URLDescription.isNullOrBlank()) {
                newsLiveData.getValue()?.URLDescription?.toUpperCase(Locale.getDefault())
            } else {
                newsLiveData.getValue()?.URL
            }
        } else null
    }

    fun isShareableWithUrl(): Boolean {
        // Needs both the SHAREABLENEWS flag and a non-blank URL.
        return SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHAREABLENEWS.toString()) && !newsLiveData.getValue()?.URL.isNullOrBlank()
    }

    fun isExtendedShareEnabled(): Boolean {
        return SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHAREABLENEWS_EXTENDED.toString())
    }

    fun getReactions(): LiveData<List<UserContentReaction>> {
        return reactionsLiveData
    }

    /**
     * With an idFile the image URL built from the news is set directly; otherwise the resolver
     * fetches a large thumbnail for videoURL and the listener posts it with postValue, which may
     * be called from any thread.
     */
    fun playMedia() {
        if (hasIdFile()) {
            newsLiveData.getValue()?.let {
                videoLiveData.setValue(ImageUrls.getImageUrl(it))
            }
        } else {
            val videoUrlResolver = VideoUrlResolver()
            videoUrlResolver.setThumbnailListener(object : VideoUrlResolver.ThumbnailListener {
                override fun onThumbnailReady(thumbUrl: String) {
                    videoLiveData.postValue(thumbUrl)
                }
            })
            videoUrlResolver.loadThumbnail(newsLiveData.getValue()?.videoURL, VideoUrlResolver.VimeoThumbnailSize.LARGE)
        }
    }

    /**
     * Resolves the id like loadReactions. On success the count goes up by one before reactions
     * reload, so the event posted after the reload carries the new count; e.g. 4 becomes 5.
     * Failures are only logged and leave the count as is.
     */
    fun likeContent(idContent: String?) {
        val contentId = idContent ?: newsLiveData.getValue()?.idContent

        if (contentId != null) {
            val reaction = UserContentReaction()
            reaction.type = EngagementAction.LIKE.toString()
            reaction.idContent = contentId
            disposables.add(
                    UserContentReactionRepository()
                            .sendUserContentReaction(reaction)
                            .subscribe { _, throwable ->
                                if (throwable != null) {
                                    Logger.d("Reaction sent with error")
                                } else {
                                    setLikeCount(getLikeCount() + 1)
                                    // Passes the original argument, so a null id falls back to the
                                    // news's idContent again inside loadReactions.
                                    loadReactions(idContent)
                                    Logger.d("Reaction sent with success")
                                }
                            }
            )
        }
    }

    /**
     * Sends the same LIKE reaction as likeContent but with deleteReaction set to "1"; success
     * lowers the count by one, e.g. 5 becomes 4, then reloads reactions.
     */
    fun unlikeContent(idContent: String?) {
        val contentId = idContent ?: newsLiveData.getValue()?.idContent

        if (contentId != null) {
            val reaction = UserContentReaction()
            reaction.type = EngagementAction.LIKE.toString()
            reaction.idContent = contentId
            reaction.deleteReaction = "1"
            disposables.add(UserContentReactionRepository()
                    .sendUserContentReaction(reaction)
                    .subscribe { _, throwable ->
                        if (throwable != null) {
                            Logger.d("Reaction deleted with error")
                        } else {
                            setLikeCount(getLikeCount() - 1)
                            loadReactions(idContent)
                            Logger.d("Reaction deleted with success")
                        }
                    })
        }
    }

    public override fun onCleared() {
        super.onCleared()
        // Cancels subscriptions still held in disposables so their callbacks no longer update this
        // view model's LiveData.
        disposables.dispose()
    }

    fun refreshReactions() {
        // Passes null so the loaded news's idContent is used.
        loadReactions(null)
    }

    fun getVideoLiveData(): MutableLiveData<String> {
        return videoLiveData
    }

    fun getBooleanLiveData(): MutableLiveData<Boolean> {
        return booleanLiveData
    }

    /**
     * Public so a screen can set the count directly; later likes and unlikes adjust from this
     * value.
     */
    fun setLikeCount(currentCount: Int) {
        likeCount = currentCount
    }

    companion object {
    }

}
