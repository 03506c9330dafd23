package unnamed

import io.reactivex.functions.BiConsumer
import com.capgemini.edge.capgeminiengagement.api.Comment

/**
 * Allows to parse the response and transform it into relevant models
 */
class CommentsLoadCallback(private val contentId: String, private val viewModel: CommentViewModel) : BiConsumer<List<Comment>?, Throwable?> {
    override fun accept(comments: List<Comment>?, error: Throwable?) {
        if (error != null) {
            // setValue requires the main thread, which the observeOn call in loadComments
            // provides.
            viewModel.state.setValue(Resource.Error(""))
        } else {
            // The cast relies on the repository returning a mutable list, and later edits work on
            // this same list.
            viewModel.comments = comments as MutableList<Comment> //throws - not null
            //publish lists
            viewModel.commentsLiveData.postValue(comments)
            // The count includes answers, for example 2 comments with 3 answers give a count of 5.
            val commentsCount = CommentHelper.countCommentsWithAnswers(comments = comments)//set the viewmodel counter
            viewModel.commentCounter.postValue(commentsCount)
            CommentCounter.getInstance().post(CommentCounter.CommentCount(contentId = contentId, count = commentsCount))
        }
    }

}
