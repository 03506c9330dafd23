/*
 * Builds a Post from state inherited from PhotoListView and sends it through PostRepository. It
 * creates a new post when there is no postId and updates the existing one otherwise.
 * uploadPhotosAndSend is a separate step: it loads each image url into a bitmap with Glide on the
 * io scheduler, uploads every bitmap through sendIdeaWithPhoto, and passes the url-File pairs to
 * updateImageUrls on the main thread. Its Single succeeds only after that call has run.
 */
package unnamed

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengagement.api.File
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengagement.api.repository.PostRepository

class PostSubmitter : PhotoListView() {
    private var repository = PostRepository()

    private fun buildPost(): Post {
        val post = Post()
        post.contentIdType = ideaImageUrl
        post.idCategory = categoryId
        post.contentPost = description
        post.headline = headline
        // Each selected-photo entry replaces the files of the content field with the same key by
        // the last path segments of its urls. Keys with no matching field are skipped, and urls
        // with no path segment are dropped.
        for ((key, value) in selectedPhotos) {
            val field = contentFields[key]
            if (field != null) {
                field.files = (
                    value
                        .map { Uri.parse(it) }
                        .mapNotNull { it.lastPathSegment }
                ).toMutableList()
            }
        }
        // Fields whose isEmpty() is true are left out of the post.
        post.contentFields = (
            contentFields.values
                .filterNot { it.isEmpty() }
        ).toList()
        // The main photo is referenced by the last path segment only; for example, a url ending in
        // /files/abc.jpg gives abc.jpg.
        post.idFile = Uri.parse(mainPhotoUrl).lastPathSegment

        return post
    }

    fun submit(): Single<String> {
        // A null or empty postId means a new post. Otherwise the post with that id is updated, and
        // the !! holds because isNullOrEmpty was false.
        return if (postId.isNullOrEmpty()) {
            repository.sendPost(buildPost())
        } else {
            return repository.updatePost(buildPost(), postId!!)
        }
    }

    /**
     * Uploads the given images and hands the resulting files to [updateImageUrls].
     */
    @SuppressLint("CheckResult")
    fun uploadPhotosAndSend(
        context: Context,
        imageUrlsToUpload: List<String>
    ): Single<Unit> {
        val photoObservables = mutableListOf<Single<Pair<String, Bitmap>>>()

        // Each url becomes a Single that blocks on Glide's future on the io scheduler and then
        // pairs the bitmap with its url.
        imageUrlsToUpload.forEach { url ->
            photoObservables += Single.fromFuture(
                Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit())
                .subscribeOn(Schedulers.io())
                .flatMap(BitmapPairMapper(url))
        }

        return Single.create { emitter ->

            if (photoObservables.isEmpty()) {
                // Single.zip over no sources signals an error, so an empty url list succeeds here
                // at once instead.
                emitter.onSuccess(Unit)
                return@create
            }

            // All bitmaps are zipped into one list, so uploads start only after every load has
            // finished, and any failed load fails the whole chain.
            Single.zip(photoObservables, BitmapListMapper)
                .observeOn(Schedulers.io())
                .flatMap { list ->
                    val createObservables = mutableListOf<Single<Pair<String, File>>>()
                    // Each upload's returned File is paired with the url of its bitmap, so
                    // updateImageUrls can match files to urls.
                    list.forEach { ui ->
                        createObservables += repository
                            .sendIdeaWithPhoto(ui.second)
                            .map(FilePairMapper(ui))
                    }
                    Single.zip(
                        createObservables,
                        FileListMapper
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { list ->
                        updateImageUrls(list)
                        // Success is signalled only after updateImageUrls has run on the main
                        // thread.
                        emitter.onSuccess(Unit)
                    },
                    ErrorEmitter(emitter)
                )
        }

    }

    companion object

}
