/*
 * Holds the comment thread of one content item and keeps the view in sync with server calls.
 * loadComments fills the in-memory comments list through CommentsLoadCallback. setMode records in
 * draft whether the next post is a new comment, an answer or an edit, and postComment (uploading
 * an image first, if one is given) saves according to that mode. After each successful save,
 * delete or reaction change, a private helper patches comments in place, then publishLists sorts
 * the list, pushes it to commentsLiveData and broadcasts the counter. state carries Loading, Error
 * or Success for these calls, and contentId must be set before loading or saving.
 */
package unnamed

import org.apache.commons.text.StringEscapeUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Comment
import com.capgemini.edge.capgeminiengagement.api.File
import com.capgemini.edge.capgeminiengagement.api.UserContentReaction
import com.capgemini.edge.capgeminiengagement.api.repository.CommentRepository
import com.capgemini.edge.capgeminiengagement.api.repository.UserContentReactionRepository
import com.capgemini.edge.capgeminiengagement.helpers.EngagementAction
import java.util.Collections
import androidx.lifecycle.MutableLiveData

class CommentViewModel : ViewModel() {

    /**
     * Id of the content whose comments are shown; loadComments makes no request without it,
     * saveComment reports an error, and it is the key sent with every CommentCounter event.
     */
    var contentId : String? = null

    var attachmentUri: Uri? = null

    /**
     * LiveData instance holding current list of comments, reflected in the view.
     */
    var commentsLiveData: MutableLiveData<List<Comment>> = MutableLiveData() //aka adapter dataset
        private set

    /**
     * In memory list of comments.
     */
    var comments: MutableList<Comment> = mutableListOf()

    /**
     * Total of comments plus their answers, first set from CommentHelper.countCommentsWithAnswers
     * on load; while it is still null, the add and remove helpers leave it null instead of
     * counting from zero.
     */
    var commentCounter: MutableLiveData<Int> = MutableLiveData()
        private set
    /**
     * Set to Loading before a load, delete or image upload, and to Error or Success(true) when a
     * save or delete finishes.
     */
    val state: SingleLiveEvent<Resource<Boolean>> = SingleLiveEvent()

    /**
     * Input-field state produced by setMode: the unescaped text when editing, plus the flag
     * telling the view to refresh the field.
     */
    val editState: MutableLiveData<TextState> = MutableLiveData()
    /**
     * Pending target of the input: range holds the CommentAnswerType and label the id of the
     * replied-to or edited item. saveComment reads both again inside its result callback, so they
     * must stay unchanged until that callback runs.
     */
    private var draft = ItemState()
    /**
     * Only the image-upload subscription is kept, so that onCleared can dispose it.
     */
    private var uploadDisposable: Disposable? = null
    /**
     * Id of a newly saved or edited item, emitted by publishLists so the view can scroll to it.
     */
    val scrollTarget : SingleLiveEvent<String> = SingleLiveEvent()


    /**
     * Allows to set commenting mode (e.g. when replying or editing)
     *
     * @param state the {@link CommentAnswerType}
     * @param itemId the id of the replied or edited item
     * @param editedText the text of the edited item
     */
    internal fun setMode(state: CommentAnswerType, itemId: String?, editedText: String?) {
        // The range is stored before the checks below, so a reply or edit request with a blank id
        // still switches the mode but keeps the previous label and emits no editState.
        draft.range = state
        val textState = TextState()
        when (state) {
            CommentAnswerType.NEW_ANSWER -> {
                // A reply needs the parent's id; with a null or blank id the input field is left
                // as it is.
                if (itemId.isNullOrBlank()) {
                    return
                }
                draft.label = itemId
            }
            CommentAnswerType.EDIT_COMMENT, CommentAnswerType.EDIT_ANSWER -> {
                if (itemId.isNullOrBlank() || editedText == null) {
                    return
                }
                draft.label = itemId
                // Stored text is Java-escaped, so a backslash followed by n becomes a real line
                // break before the text is put back in the input field.
                textState.text = StringEscapeUtils.unescapeJava(editedText)
            }
            else -> {
            }
        }
        // The flag marks that the mode changed, so the view updates its input field. NEW_COMMENT
        // reaches this point with empty text.
        textState.setFlag(true)
        editState.value = textState
    }


    /**
     * Allows to load comments to the viewmodel.
     */
    fun loadComments(): MutableLiveData<List<Comment>> {

        // If contentId is null, no request is made and state stays Loading.
        state.value = Resource.Loading()
        //invoke callback after comments are fetched
        contentId?.let { contentId ->
            CommentRepository().getCommentsList(idContent = contentId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CommentsLoadCallback(contentId, this))
        }
        // Returns the LiveData at once; CommentsLoadCallback fills it later, replacing comments
        // and posting the count.
        return commentsLiveData
    }


    /**
     * Allows to call server to post a new comment
     *
     * @param commentText comment's text
     * @param image optional image uploaded before the comment is saved
     */
    @SuppressLint("CheckResult")
    fun postComment(commentText: String, image: Drawable?) {
        // With an image, the upload must finish first so its file id can go into the comment;
        // without one the comment is saved straight away.
        if (image != null) {
            state.setValue(Resource.Loading())
            val api = APIRequestRx()
            val token = APIConnection.getInstance().token
            // The conversion must return bytes: the !! below throws if it returns null.
            val byteArray = ImageUtils.getByteArrayFromDrawable(image)
            // The upload replies with a JSON string that FileIdMapper turns into a File; only its
            // idFile is used afterwards.
            uploadDisposable = api
                    .postImageSingle(token = token, imageToSend = byteArray!!)
                    .subscribeOn(Schedulers.io())
                    .map(FileIdMapper)
                    .subscribe(object : BiConsumer<File, Throwable> {
                        override fun accept(file: File?, throwable: Throwable?) {
                            if (throwable == null && file != null) {
                                val fileId = file.idFile

                                // The uploaded file's id links the image to the comment being
                                // saved.
                                saveComment(commentText, fileId)
                            } else {
                                // postValue is used because this chain has no observeOn, so the
                                // callback may run off the main thread; a missing message becomes
                                // an empty string.
                                state.postValue(Resource.Error(throwable?.message ?: "", true))
                            }

                        }

                    })
        } else {
            saveComment(commentText, null)
        }
    }


    @SuppressLint("CheckResult")
    private fun saveComment(commentText: String, file: String?) {
        // Nothing can be saved without a content id; the error carries an empty message.
        if(contentId == null){
            state.value = Resource.Error("")
            return
        }

        // Passed to the repository as needToEdit, together with draft.label as idComment.
        var isDraft = false

        // Edits are saved as a draft comment with no content or parent. The edited item's id
        // travels separately as idComment, taken from draft.label. Any other mode produces
        // a null comment.
        val commentToPost = when (draft.range) {
            CommentAnswerType.NEW_COMMENT -> {
                CommentHelper.createCommentWithAnswerList(idContent = contentId!!, commentText = commentText, idFile = file)
            }
            CommentAnswerType.NEW_ANSWER -> {
                // Answers link to their parent through draft.label, sent as an empty string when
                // it is null.
                CommentHelper.createComment(idContent = contentId!!, commentText = commentText, idContentCommentParent = draft.label ?: "", idFile = file)
            }
            CommentAnswerType.EDIT_COMMENT, CommentAnswerType.EDIT_ANSWER -> {
                isDraft = true
                CommentHelper.createDraftComment(commentText = commentText, idFile = file)
            }
            else -> {
                null
            }
        }
        // draft.label is sent as idComment in every mode; for edits it names the item being
        // changed.
        CommentRepository().saveComment(comment = commentToPost, idComment = draft.label, needToEdit = isDraft)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : BiConsumer<Comment?, Throwable> {
                    override fun accept(comment: Comment?, throwable: Throwable?) {
                        if (throwable != null) {
                            state.value = Resource.Error("", true)
                        } else {

                            // The result is merged into the local list by mode instead of
                            // reloading everything, and draft.range is read again here, at
                            // callback time.
                            when (draft.range) {
                                CommentAnswerType.NEW_COMMENT -> addComment(comment)
                                CommentAnswerType.NEW_ANSWER -> {
                                    // With no comments loaded there is no parent to attach to, so
                                    // the callback returns before publishing, resetting the draft
                                    // or setting Success.
                                    if (comments.isEmpty()) {
                                        return
                                    }
                                    addAnswer(comment!!)
                                }
                                CommentAnswerType.EDIT_COMMENT -> {
                                    // An empty result or empty list ends the callback early, again
                                    // without publishing or resetting the draft.
                                    if (comment == null || comments.isEmpty()) {
                                        return
                                    }
                                    updateComment(comment)
                                }
                                CommentAnswerType.EDIT_ANSWER -> {
                                    if (comment == null || comments.isEmpty()) {
                                        return
                                    }
                                    updateAnswer(comment)
                                }
                                else -> {
                                }
                            }
                            // Every branch that reaches this line has a non-null comment, except a
                            // NEW_COMMENT or NEW_ANSWER save whose result is null, which fails
                            // here or earlier. The returned id becomes the scroll target so the
                            // view can jump to the saved item.
                            publishLists(comment!!.idContentComment)
                            // A fresh ItemState replaces the draft so the next post does not reuse
                            // this target.
                            resetDraft()
                            state.value = Resource.Success(true) //success pass true - refresh
                        }
                    }

                })

    }


    /**
     * Allows to call server to delete a comment
     *
     * @param commentId
     * @param parentId
     */
    @SuppressLint("CheckResult")
    fun deleteComment(commentId: String?, parentId: String?) {

        state.value = Resource.Loading()
        CommentRepository().deleteComment(commentId = commentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : BiConsumer<String, Throwable> {
                    override fun accept(result: String?, throwable: Throwable?) {
                        if (throwable != null) {
                            state.value = Resource.Error("", true)
                            Logger.log("Delete comment error ${throwable.message}")
                        } else {

                            // parentId only chooses where to look: null removes a top-level
                            // comment together with its answers; otherwise the answer is searched
                            // for in every comment's answer list.
                            if (parentId == null) {
                                val iterator = comments.iterator()
                                removeCommentFromIterator(iterator, commentId)
                            } else {
                                removeAnswer(commentId)
                            }
                            // A null target means nothing to scroll to after a delete.
                            publishLists(null)
                            resetDraft()
                            state.value = Resource.Success(true) //success pass true - refresh
                        }
                    }

                })

    }

    /**
     * Allows to call server to send a reaction to comment
     *
     * @param idContentSelf
     */
    @SuppressLint("CheckResult")
    fun toggleLike(idContentSelf: String?) {
        // Sends the like, then fetches the content's full reaction list, so the local comment
        // shows the server's reactions rather than a locally toggled state.
        sendLikeReaction(idContent = idContentSelf)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap { fetchUserReactions(idContentSelf = idContentSelf) }
                .subscribe(object : BiConsumer<List<UserContentReaction>, Throwable> {
                    override fun accept(t1: List<UserContentReaction>?, error: Throwable?) {
                        if (error != null) {
                            Logger.error("Send reaction with error")
                        } else {
                            // Only top-level comments are searched; each match is replaced at its
                            // index by a copy carrying the new reactions, rather than by changing
                            // the existing instance.
                            comments.forEachIndexed { idx, comment ->
                                if (comment.idContentSelf == idContentSelf) {
                                    val commentToUpdate: Comment = comment.copy
                                    // On success the reaction list is expected to be present; it
                                    // is copied into a new ArrayList.
                                    commentToUpdate.userContentReactionList = ArrayList(t1!!)
                                    comments[idx] = commentToUpdate
                                }
                            }
                            publishLists(null)
                        }
                    }

                })
    }

    /**
     * Allows to call server to delete a reaction to comment
     *
     * @param idContentSelf
     */
    @SuppressLint("CheckResult")
    fun removeLike(idContentSelf: String?) {
        sendUnlikeReaction(idContent = idContentSelf)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .flatMap { fetchUserReactions(idContentSelf = idContentSelf) }
                .subscribe(object : BiConsumer<List<UserContentReaction>, Throwable> {
                    override fun accept(t1: List<UserContentReaction>?, error: Throwable?) {
                        if (error != null) {
                            Logger.error("delete reaction with error")
                        } else {

                            comments.forEachIndexed { idx, comment ->
                                if (comment.idContentSelf == idContentSelf) {
                                    val commentToUpdate = comment.copy
                                    // A null or empty result clears the reactions, for example
                                    // after removing the only like.
                                    commentToUpdate.userContentReactionList = if (t1.isNullOrEmpty()) ArrayList() else ArrayList(t1)
                                    comments[idx] = commentToUpdate
                                }
                            }
                            publishLists(null)
                        }
                    }

                })

    }

    override fun onCleared() {
        super.onCleared()
        // Stops an image upload still in progress when the view model is cleared.
        uploadDisposable?.dispose()
    }

    /**
     * Removes an answer from the answer lists of the comments.
     *
     * @param commentId the id of the answer
     */
    private fun removeAnswer(commentId: String?) {
        // Every comment's answer list is scanned, each answer with the id is removed, and the
        // parent is written back to its own index.
        comments.forEachIndexed { idx, comment ->
            val answerListToUpdate = comment.commentAnswerList
            answerListToUpdate?.let {
                val answersIterator = answerListToUpdate.iterator()
                while (answersIterator.hasNext()) {
                    if (answersIterator.next().idContentComment == commentId) {
                        answersIterator.remove()
                    }
                }
                comments[idx] = comment //update parent
            }
        }
        // The counter drops by exactly one per call, even when no answer matched; a null counter
        // stays null.
        val counterValue = commentCounter.value
        commentCounter.setValue(if (counterValue != null) counterValue - 1 else null)
        Logger.log("Answer deleted successfully.")
    }

    /**
     * Removes a comment from the dataset.
     *
     * @param iterator iterator pointing at an element in the list (any, regardless of placement)
     * @param commentId the id of the comment
     */
    private fun removeCommentFromIterator(iterator: MutableIterator<Comment>, commentId: String?) {

        // Every matching element is removed, not just the first; removing through the iterator
        // keeps the loop valid.
        while (iterator.hasNext()) {
            val element = iterator.next()
            if (element.idContentComment == commentId) {
                //remove comment with associated answers
                val counterValue = commentCounter.value
                val hasNoAnswers = element.commentAnswerList.isNullOrEmpty()
                // The counter includes answers, so deleting a comment with 3 answers lowers it by
                // 4, and one with none by 1.
                val substraction = if (hasNoAnswers) 1 else 1 + element.commentAnswerList?.size!!
                commentCounter.setValue(if (counterValue != null) counterValue - substraction else null)
                iterator.remove()
            }
        }
        Logger.log("Comment deleted successfully.")

    }

    /**
     * Allows to reload and publish the lists to the views
     *
     */
    private fun publishLists(target: String?) {
        // Sorted newest first on every publish, so items appended by addComment move to the top.
        if (comments.size > 1) {
            Collections.sort(comments, DescendingCreatedAtComparator())
        }
        // The same list instance is set on each publish.
        commentsLiveData.value = comments
        target?.let {
            scrollTarget.value = target
        }

        // The count is broadcast only when both contentId and the counter are known.
        contentId?.let {
            commentCounter.value?.let {
                CommentCounter.getInstance().post(CommentCounter.CommentCount(contentId!!, commentCounter.value!!)) //trigger the posting event
            }
        }
    }


    /**
     * Resets draft and restores defaults
     *
     */
    private fun resetDraft() {
        draft = ItemState()
    }

    /**
     * Adds a comment.
     *
     * @param comment
     */
    private fun addComment(comment: Comment?) {
        // A new comment starts with empty reaction and answer lists for later addAnswer and
        // reaction updates to fill; the !! throws if the server returned no comment.
        comment!!.userContentReactionList = ArrayList()
        comment.commentAnswerList = ArrayList()
        // Rises by one only if the counter was loaded; null stays null.
        commentCounter.value = (if (commentCounter.value != null) commentCounter.value!! + 1 else null)
        comments.add(comment)
        Logger.info("Comment posted successfully.")
    }


    /**
     * Adds an answer.
     *
     * @param answer
     */
    private fun addAnswer(answer: Comment) {
        // The parent is found by draft.label; a parent whose answer list is null gets no answer,
        // but the counter below still rises by one.
        comments.forEachIndexed { idx, comment ->
            if (comment.idContentComment == draft.label) {
                val commentToUpdate: Comment = comment
                val answers = commentToUpdate.commentAnswerList
                answers?.let {
                    answers.add(answer)
                    //sort here
                    if (answers.size > 1) {
                        // Answers are kept oldest first, the opposite of top-level comments, which
                        // publishLists sorts newest first.
                        Collections.sort(answers, AscendingCreatedAtComparator())
                    }
                    comments[idx] = commentToUpdate
                }
            }
        }
        commentCounter.setValue(if (commentCounter.value != null) commentCounter.value!! + 1 else null)

        Logger.info("Answer posted successfully.")

    }

    /**
     * Updates a comment.
     *
     * @param comment
     */
    private fun updateComment(comment: Comment) {
        // The comment returned by the server replaces the old entry, but keeps the answers, team
        // member and reactions copied from that entry.
        comments.forEachIndexed { idx, existing ->
            if (existing.idContentComment == draft.label) {
                val commentToUpdate = comment
                commentToUpdate.commentAnswerList = existing.commentAnswerList
                commentToUpdate.teamMember = existing.teamMember
                commentToUpdate.userContentReactionList = existing.userContentReactionList
                comments[idx] = commentToUpdate

            }
        }
        Logger.info("Comment updated successfully.")

    }

    /**
     * Updates an answer.
     *
     * @param answer
     */
    private fun updateAnswer(answer: Comment) {
        // The edited answer is matched by draft.label in every parent's list, keeping the old
        // answer's team member and reactions; each parent with an answer list is written back to
        // its index.
        comments.forEachIndexed { idx, comment ->
            val answers = comment.commentAnswerList
            answers?.let {
                answers.forEachIndexed { answerIdx, existingAnswer ->
                    if (existingAnswer.idContentComment == draft.label) {
                        val answerToUpdate: Comment = answer
                        answerToUpdate.teamMember = existingAnswer.teamMember
                        answerToUpdate.userContentReactionList = existingAnswer.userContentReactionList
                        answers[answerIdx] = answerToUpdate
                    }
                }
                comments[idx] = comment
            }
        }
        Logger.info("Answer updated successfully.")

    }

    /**
     * Rx Based Call for ReAction add remove operations
     *
     * @param idContent
     * @return
     */
    @SuppressLint("CheckResult")
    private fun sendLikeReaction(idContent: String?): Single<String> {
        // Builds a LIKE reaction for the given id; with a null id the new object's default
        // idContent is kept.
        return UserContentReactionRepository()
                .sendUserContentReaction(UserContentReaction().apply {
                    type = EngagementAction.LIKE.toString()
                    this.idContent = idContent ?: this.idContent
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    /**
     * Rx Based Call for ReAction add remove operations
     *
     * @param idContent
     * @return
     */
    @SuppressLint("CheckResult")
    private fun sendUnlikeReaction(idContent: String?): Single<String> {
        return UserContentReactionRepository()
                .sendUserContentReaction(UserContentReaction().apply {
                    type = EngagementAction.LIKE.toString()
                    this.idContent = idContent ?: this.idContent
                    // The same LIKE type is sent with deleteReaction set, which marks the request
                    // as a removal.
                    deleteReaction = "1"
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
    }

    /**
     * Fetches reactions from server to comment
     *
     * @param idContentSelf
     * @return
     */
    private fun fetchUserReactions(idContentSelf: String?): Single<List<UserContentReaction>>? {
        (idContentSelf ?: contentId)?.let {
            // Falls back to contentId when idContentSelf is null; with both null the method
            // returns null.
            return UserContentReactionRepository().getUserContentReactions(it, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())

        }
        return null
    }

}
