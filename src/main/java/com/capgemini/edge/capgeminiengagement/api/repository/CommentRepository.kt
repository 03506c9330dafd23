/*
 * Creates, updates, lists and deletes comments on content through the contentcomment path. Saving
 * picks PUT or POST and parses the reply with CommentHelper. Listing reads the embedded
 * ContentComment array, and deleting returns the request stream without mapping it.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Comment
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper
import unnamed.CommentHelper

class CommentRepository {
    fun saveComment(comment: Comment?, idComment: String? = null, needToEdit: Boolean) =
        comment?.let {
            when (needToEdit) {
                // Editing sends PUT to a path that ends in idComment, so the caller must pass the
                // id. A new comment is POSTed to the collection path, and idComment is ignored.
                true ->
                    APIRequestRx()
                        .putObjectSingle("contentcomment/$idComment", comment)
                false ->
                    APIRequestRx()
                        .postObjectSingle("contentcomment", comment)
            }.map {
                CommentHelper.parseComment(it)
            }
        } ?: Single.just(Comment())

    fun getCommentsList(idContent: String): Single<List<Comment>> =
        APIRequestRx()
            .getRequestSingle(
                ApiRequestHelper.buildPathWithQuery(
                    "contentcomment",
                    queryParams = hashMapOf("idContent" to idContent)))
            .map {
                it.let {
                    // A null parse result becomes an empty list.
                    APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject<ArrayList<Comment>>(
                        it, Types.newParameterizedType(ArrayList::class.java, Comment::class.java), "ContentComment")
                } ?: ArrayList()
            }

    fun deleteComment(commentId: String? = null) =
        APIRequestRx()
            .deleteRequestSingle("contentcomment/$commentId")
}
