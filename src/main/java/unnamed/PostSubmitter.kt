package unnamed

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

    /**
     * Builds a fresh Post from the current form state each time it is called.
     */
    private fun buildPost(): Post {
        val post = Post()
        post.contentIdType = ideaImageUrl
        post.idCategory = categoryId
        post.contentPost = description
        post.headline = headline
        // For each photo group, only the last path segments of the URIs are kept as file
        // references, and URIs without a path are dropped.
        for ((key, value) in selectedPhotos) {
            val field = contentFields[key]
            if (field != null) {
                field.files = yt.O(
                    value
                        .map { Uri.parse(it) }
                        .mapNotNull { it.lastPathSegment }
                )
            }
        }
        // Fields that are empty are not sent.
        post.contentFields = yt.M(
            contentFields.values
                .filterNot { it.isEmpty }
        )
        post.idFile = Uri.parse(selectedMainPhotoUrl).lastPathSegment

        return post
    }

    fun submit(): l42<String> {
        // A null or empty postId means a new post, otherwise the existing one is updated.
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
    ): l42<rh2> {
        val photoObservables = mutableListOf<l42<Pair<String, Bitmap>>>()

        // Each image is loaded as a bitmap on a background scheduler and tagged with its source
        // URL.
        imageUrlsToUpload.forEach { url ->
            photoObservables += l42.p(
                Glide.with(context)
                    .i()
                    .load(url)
                    .M0())
                .C(oz1.c())
                .n(BitmapPairMapper(url))
        }

        return l42.g { emitter ->

            if (photoObservables.isEmpty()) {
                emitter.b(rh2.a)
            }

            l42.J(photoObservables, BitmapListMapper)
                .t(oz1.c())
                .n { list ->
                    val createObservables = mutableListOf<l42<Pair<String, File>>>()
                    // Each bitmap is uploaded and the resulting file stays paired with its source
                    // URL.
                    list.forEach { ui ->
                        createObservables += repository
                            .sendIdeaWithPhoto(ui.second)
                            .s(FilePairMapper(ui))
                    }
                    l42.J(
                        createObservables,
                        FileListMapper
                    )
                }
                .t(gf.a())
                .A(
                    { list ->
                        updateImageUrls(list)
                        // Completion is signalled only after updateImageUrls has received every
                        // uploaded file.
                        emitter.b(rh2.a)
                    },
                    ErrorEmitter(emitter)
                )
        }

    }

    companion object

}
