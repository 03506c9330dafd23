/*
 * Wraps the post endpoints in RxJava Singles: each method builds a URL with ApiRequestHelper,
 * makes one request through a new APIRequestRx, and read methods decode the JSON into Post or File
 * objects with APIEntityAdapterFactory. Most methods deliver results on the Android main thread so
 * subscribers can update views, while getPost leaves threading to the caller. Create, delete and
 * update return the raw response string without decoding it.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.graphics.Bitmap
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.File
import com.capgemini.edge.capgeminiengagement.api.Post
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper
import unnamed.ImageUtils

class PostRepository {

    companion object {
        /**
         * Page size passed to getPostListUrl on every getPostList call.
         */
        const val POST_PER_PAGE = 20
        const val FEATURED = "featured"
        const val ID_USER = "idUser"
        const val SEARCH_PARAMETER = "_query"
        const val ID_TYPE = "_idType"
    }

    fun getPost(idPost: String): Single<Post> {
        // No scheduler is set here, so the subscriber decides where the request runs and where the
        // Post arrives.
        return APIRequestRx().getRequestSingle(ApiRequestHelper.getPostDetailUrl(idPost))
                .map { response ->
                    APIEntityAdapterFactory.getItemFromJsonObject(response, Post::class.java)
                }
    }

    fun getPostList(page: Int, searchFilter: HashMap<String,String>?): Single<List<Post>> {
        // A null filter becomes an empty map, so the URL builder always gets a map. Decoding runs
        // on the io scheduler before results move to the main thread, and a missing "Post" list
        // becomes an empty list.
        return APIRequestRx().getRequestSingle(ApiRequestHelper.getPostListUrl(page, POST_PER_PAGE, searchFilter = searchFilter ?: HashMap()))
                .observeOn(Schedulers.io())
                .map { response ->
                    val listType = Types.newParameterizedType(List::class.java, Post::class.java)
                    APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(response, listType, "Post") as List<Post>?
                            ?: emptyList()
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getDefaultImageList(): Single<List<File>> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.getDefaultImageUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    listRequest ->
                        APIEntityAdapterFactory.parseList(listRequest, File::class.java)
                        val listType = Types.newParameterizedType(ArrayList::class.java, File::class.java)
                        // Because observeOn(main) comes before map, the "file" list is decoded on
                        // the main thread, and a null result becomes an empty ArrayList.
                        APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(listRequest, listType, "file") as ArrayList<File>? ?: ArrayList<File>()
                }
    }

    fun sendIdeaWithPhoto(bitmap: Bitmap?): Single<File> {
        // The bitmap is converted to bytes when this method is called, on the caller's thread
        // rather than io. A response that decodes to null gives an empty File() instead of an
        // error.
        return APIRequestRx().postImageSingle(ApiRequestHelper.getIdeaUploadUrl(), ImageUtils.getByteArrayFromBitmap(bitmap))
                .subscribeOn(Schedulers.io())
                .map {
                    BaseRequest ->
                    APIEntityAdapterFactory.getItemFromJsonObject(BaseRequest, File::class.java) ?: File()
                }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun sendPost(post: Post): Single<String> {
        return APIRequestRx().postObjectSingle(ApiRequestHelper.getNewPostUrl(), post)
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun deletePost(idPostToDelete: String): Single<String> {
        return APIRequestRx().deleteRequestSingle(ApiRequestHelper.getPostUrlById(idPostToDelete))
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun updatePost(post: Post, idPostToEdit: String): Single<String> {
        return APIRequestRx().putObjectSingle(ApiRequestHelper.getPostUrlById(idPostToEdit), post)
                .observeOn(AndroidSchedulers.mainThread())
    }
}
