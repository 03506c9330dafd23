/*
 * Holds one idea post for a screen and handles voting on it. loadPost fetches the post, observes
 * it on the main thread into postLiveData, and records its content id, post id and vote count.
 * vote then sends a VOTE reaction for that content id, moves loadStatus through LOADING to LOADED
 * or FAILED, and broadcasts the new count through VotesCounterEvent. vote therefore depends on an
 * earlier successful loadPost, or it sends an empty content id. All subscriptions go into one
 * CompositeDisposable that onCleared disposes.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction
import com.capgemini.edge.capgeminiengagement.api.repository.PostRepository
import com.capgemini.edge.capgeminiengagement.api.repository.UserContentReactionRepository
import com.capgemini.edge.capgeminiengagement.helpers.EngagementAction
import androidx.lifecycle.MutableLiveData
import org.apache.commons.lang3.StringUtils

class IdeaViewModel : ViewModel() {

    /**
     * Starts from the loaded post's votesCounter and is then adjusted locally after each
     * successful vote.
     */
    var votesCount = 0

    private val disposables = CompositeDisposable()
    val postLiveData = MutableLiveData<Post>()
    val imageUriLiveData = MutableLiveData<Uri>()
    val loadStatus = MutableLiveData(IdeaLoadState.LOADED)
    private val postRepository = PostRepository()

    private var contentId = ""
    private var postId = ""

    override fun onCleared() {
        disposables.dispose()
    }

    /**
     * Uses a fresh repository and returns the Single unsubscribed, so nothing happens until the
     * caller subscribes.
     */
    fun deletePost(idPostToDelete: String): Single<String> {
        return PostRepository().deletePost(idPostToDelete)
    }

    fun getPostCategoryLabel() =
        SearchFormatter.formatLabel(postLiveData.value?.idCategory, postLiveData.value?.content?.createdAt)

    fun loadPost(idPost: String): MutableLiveData<Post> {
        postRepository.getPost(idPost)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ post ->
                postLiveData.setValue(post)
                // Throws if the loaded post has no content id.
                contentId = postLiveData.value?.idContent!!
                votesCount = post?.votesCounter ?: 0
                postId = post?.idPost ?: ""
            }, ErrorLogger)
            .also { disposables.add(it) }

        return postLiveData
    }

    fun loadCurrentPost(): MutableLiveData<Post> {
        // Before any post has loaded, this returns a new LiveData that is not postLiveData and is
        // never given a value.
        return if (StringUtils.isEmpty(postId)) MutableLiveData<Post>()
        else loadPost(postId)
    }

    @SuppressLint("CheckResult")
    fun vote(undo: Boolean) {
        // Ignores calls while a vote is already in flight.
        if (loadStatus.value == IdeaLoadState.LOADING) return
        loadStatus.postValue(IdeaLoadState.LOADING)

        val userContentReactionRepository = UserContentReactionRepository()
        val userContentReaction = UserContentReaction().apply {
            type = EngagementAction.VOTE.toString()
            idContent = contentId

            if (undo) {
                // Marks the request as removing the user's existing vote.
                deleteReaction = "1"
            }
        }

        disposables.add(userContentReactionRepository.sendUserContentReaction(userContentReaction)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { _, throwable ->
                if (throwable != null) {
                    loadStatus.postValue(IdeaLoadState.FAILED)
                    Logger.debug("Vote for idea posted with error")
                } else {
                    // Example: undoing with 3 votes gives 2, while a new vote with 3 votes gives
                    // 4.
                    if (undo && votesCount > 0) {
                        votesCount--
                    } else {
                        votesCount++
                    }

                    loadStatus.postValue(IdeaLoadState.LOADED)
                    // Listeners receive the content id together with the locally updated count.
                    VotesCounterEvent.getInstance().post(VotesCounterEvent.VotesCount(contentId, votesCount))
                    Logger.debug("Vote for idea posted with success")
                }
            }
        )
    }

    /**
     * Error handler for loadPost, so a failed fetch only logs its message.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            Logger.error(error.localizedMessage)
        }

    }

}
