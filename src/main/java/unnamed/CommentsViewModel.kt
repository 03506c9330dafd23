/*
 * Holds the comment thread of one idea for the screen. loadComments fetches the list from the
 * repository and publishes it through commentsLiveData. postComment builds a save request and a
 * local placeholder comment, and may upload an image first. beginEdit records in commentAction
 * whether the text is a new comment, a reply or an edit. submitComment reads that action both to
 * set the reply target and to decide how the server's answer changes the local list, count and
 * flags. Outcomes go out through statusEvents, and ideaId, set by loadComments, is attached by
 * postComment to each new request.
 */
package unnamed

import org.apache.commons.text.StringEscapeUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.PortfolioComment
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaImage
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaUser
import com.capgemini.edge.capgeminiengagement.api.PortfolioLikeCommentRequest
import com.capgemini.edge.capgeminiengagement.api.PortfolioSaveCommentRequest
import com.capgemini.edge.capgeminiengagement.api.repository.PortfolioIdeaBoardRepository
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommentsViewModel : ViewModel() {

    /**
     * Orders newest first by passing the arguments reversed to compareValues on the date strings.
     * With the yyyy-MM-dd HH:mm:ss form used for local comments, string order matches time order,
     * and a null date sorts after every non-null one. Any element that is not a PortfolioComment
     * throws ClassCastException at the cast.
     */
    class DateComparator<T> : Comparator<T> {
        override fun compare(
            o1: T,
            o2: T
        ): Int {
            //Most recent first
            return compareValues((o2 as PortfolioComment).date, (o1 as PortfolioComment).date)
        }
    }

    private var uploadDisposable: Disposable? = null

    //LiveData event for the status of comment requests
    val statusEvents = SingleLiveEvent<Resource<Boolean>>()
    /**
     * Replaced wholesale by loadComments and sorted in place by sortComments; commentsLiveData is
     * handed this same list object.
     */
    var comments = mutableListOf<PortfolioComment>()
    /**
     * If it has never been given a value, the ?.plus(1) increments below leave it null.
     */
    val commentCount = MutableLiveData<Int>()
    val commentsLiveData = MutableLiveData<MutableList<PortfolioComment>>()
    /**
     * Local placeholder built by postComment and kept until the server answers; only this class
     * can replace it, and clearPendingComment sets it back to null.
     */
    var pendingComment: PortfolioComment? = null
        private set
    val editState = MutableLiveData<TextState>()
    /**
     * range holds the CommentAnswerType chosen in beginEdit and count holds the id of the comment
     * being replied to; replaced by a fresh ItemState after each successful submit.
     */
    private var commentAction = ItemState()
    /**
     * Set by loadComments and copied into every save request by postComment; it is 0 until a list
     * has been loaded.
     */
    private var ideaId: Int = 0
    var imageUri: Uri? = null

    //Notifies when a comment is submitted.
    val isPosting = MutableLiveData(false)


    /**
     * The size guard skips sorting for zero or one item, but the list is published either way so
     * observers see additions.
     */
    private fun sortComments() {
        if (comments.size > 1) {
            comments.sortWith(DateComparator())
        }
        commentsLiveData.value = comments
    }

    /*
    * Consume an item that's been given as a pendingPost
    * */
    private fun applyPostedComment(comment: PortfolioComment?) {
        // The placeholder is appended to comments, so the later sortComments call places it by its
        // current-time date; isPosting is raised and then dropped again by clearPendingComment.
        commentCount.value = commentCount.value?.plus(1)
        isPosting.value = true
        EventBus.getDefault().notifyUpdate()
        if (comment != null) {
            comments.add(comment)
        }
        Logger.log("Comment posted successfully.")
        clearPendingComment()
    }

    /**
     * Used for replies: the count rises but the placeholder is not added to comments, and
     * isPosting is set true after clearPendingComment, so it ends true.
     */
    private fun applyLocalComment(comment: PortfolioComment?) {
        commentCount.value = commentCount.value?.plus(1)
        clearPendingComment()
        isPosting.value = true
        EventBus.getDefault().notifyUpdate()
    }


    /*
    * Comment API Requests
    * */
    @SuppressLint("CheckResult")
    private fun submitComment(request: PortfolioSaveCommentRequest) {
        // For a reply, the parent id recorded by beginEdit becomes the request's replyTo; every
        // other action sends the request unchanged.
        if (commentAction.range != null)
            when (commentAction.range) {
                CommentAnswerType.NEW_ANSWER -> commentAction.count?.toInt()
                    ?.let { replyId -> request.data.replyTo = replyId }
                else -> {
                }
            }
        // observeOn puts the callback on the main thread, where LiveData.value may be set;
        // subscribeOn moves the network call to the io scheduler whatever its place in the chain.
        PortfolioIdeaBoardRepository()
            .postComment(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { response, throwable ->
                if (throwable != null) {
                    // Returns before the reset below, so the action from beginEdit and the pending
                    // comment stay as they were.
                    statusEvents.value = Resource.Error("", true)
                    return@subscribe
                }
                if (commentAction.range != null)
                    when (commentAction.range) {
                        CommentAnswerType.NEW_COMMENT -> applyPostedComment(pendingComment)
                        CommentAnswerType.NEW_ANSWER -> {
                            // With an empty list the reply is dropped without a success event or
                            // reset.
                            if (comments.isEmpty()) return@subscribe
                            applyLocalComment(pendingComment)
                        }
                        CommentAnswerType.EDIT_COMMENT, CommentAnswerType.EDIT_ANSWER -> {
                            // Edits make no local change here: a null response or an empty list
                            // ends the callback early, otherwise the list is re-sorted and success
                            // is reported.
                            if (response == null || comments.isEmpty()) return@subscribe

                        }
                        else -> {
                        }

                    }
                sortComments()
                resetCommentAction()
                statusEvents.value = Resource.Success(true)
            }
    }


    private fun resetCommentAction() {
        commentAction = ItemState()
    }

    /**
     * Clears the pending comment and resets the posting flag.
     */
    fun clearPendingComment() {
        isPosting.value = false
        pendingComment = null
    }

    /**
     * Mutates the existing commentAction instead of building a new one, so a reply target set
     * earlier survives a later switch of state until resetCommentAction runs. For edits and new
     * comments the text is Java-unescaped (a literal backslash-n becomes a newline) before
     * editState publishes it.
     */
    fun beginEdit(state: CommentAnswerType, comment: PortfolioComment?, editedText: String?) {
        val action = commentAction
        action.range = state
        val editStateWorking = TextState()
        when (state) {
            CommentAnswerType.NEW_ANSWER -> {
                action.count = comment?.id
            }
            CommentAnswerType.EDIT_COMMENT, CommentAnswerType.EDIT_ANSWER, CommentAnswerType.NEW_COMMENT -> {
                editStateWorking.text = StringEscapeUtils.unescapeJava(editedText)
            }
        }
        editStateWorking.setFlag(true)
        this.editState.value = editStateWorking
    }

    override fun onCleared() {
        super.onCleared()
        // Only the image upload's subscription is kept, so it is the only one disposed here.
        uploadDisposable?.dispose()
    }

    @SuppressLint("CheckResult")
    fun likeComment(commentId: Int, isLiked: Boolean): Single<String> {
        // The request carries the inverse of the current state, so isLiked = true sends false.
        // Nothing is subscribed here; the caller subscribes to the returned Single and gets the
        // result on the main thread.
        val request = PortfolioLikeCommentRequest(commentId, !isLiked)
        return PortfolioIdeaBoardRepository()
            .likeComment(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    @SuppressLint("CheckResult")
    fun loadComments(ideaId: Int): MutableLiveData<MutableList<PortfolioComment>> {
        statusEvents.value = Resource.Loading()
        PortfolioIdeaBoardRepository().let { repository ->
            this.ideaId = ideaId
            repository.getCommentList(ideaId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe { t1, t2 ->
                    if (t2 != null) {
                        statusEvents.value =
                            Resource.Error("")
                    } else {
                        // Replaces the list object outright and publishes it as received, without
                        // sortComments.
                        comments = t1 as MutableList<PortfolioComment>
                        commentsLiveData.postValue(comments)
                    }
                }
        }
        // Returned at once, before the request finishes; observers get the list when the callback
        // posts it.
        return commentsLiveData
    }

    @SuppressLint("CheckResult")
    fun postComment(commentText: String, attachedImage: Drawable?) {

        val request = PortfolioSaveCommentRequest(

        )
        request.data.ideaId = ideaId
        request.data.content = commentText

        val comment = PortfolioComment()
        // The pending comment is a local placeholder shown until the server confirms, so its
        // author is a fixed value and its date is the current time.
        pendingComment = comment

        val user = PortfolioIdeaUser()
        user.name = "You"
        user.email = "email@email"
        comment.date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        comment.author = user

        // Blank text is swapped for a fixed word in the placeholder only; the request still
        // carries commentText as given.
        if (!commentText.isBlank()) {
            comment.content = commentText
        } else {
            comment.content = "test"
        }

        // Without an image the request goes straight out; otherwise the photo is uploaded first
        // and its returned id is added to the request's images before submitComment runs.
        if (attachedImage == null) {
            submitComment(request)
            return
        }
        statusEvents.value = Resource.Loading()
        uploadDisposable = PortfolioIdeaBoardRepository().uploadPhoto(
            attachedImage.toBitmap(),
            "gallery"
        )
            .subscribeOn(Schedulers.io())
            .subscribe { t1, t2 ->
                if (t2 == null && t1 != null) {
                    request.data.images.add(
                        t1.id
                    )
                    submitComment(request)
                    pendingComment?.gallery?.toMutableList()?.add(PortfolioIdeaImage().apply { id = t1.id })
                    return@subscribe
                }
                // Reached when the upload fails, or when it yields neither result nor error, in
                // which case the message is empty. postValue, which may be called from any thread,
                // is used since this chain sets no observeOn.
                val orEmpty = t2?.message.orEmpty()
                statusEvents.postValue(
                    Resource.Error(
                        orEmpty,
                        true
                    )
                )
            }

    }


}
