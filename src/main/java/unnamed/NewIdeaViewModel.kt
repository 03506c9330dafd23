/*
 * Builds and holds the data behind a new-idea form, and sends ideas and their images to the idea
 * board repository. Loading the form zips the category and location requests and publishes both
 * lists to LiveData. It then builds a fixed set of content fields, and the two selection fields
 * take their options from those lists. findCategoryId and findLocationId map a selected name back
 * to an id using the published lists, so they give null until that load has succeeded.
 * uploadImages turns image URLs into file responses, reusing ids already in ideaImages and
 * uploading the rest.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaCategory
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaContentField
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaContentField.FIELD_TYPE
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaFieldOption
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaFileResponse
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaLocation
import com.capgemini.edge.capgeminiengagement.api.PortfolioNewIdeaRequest
import com.capgemini.edge.capgeminiengagement.api.PortfolioNewIdeaRequestWrapper
import com.capgemini.edge.capgeminiengagement.api.repository.PortfolioIdeaBoardRepository
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class NewIdeaViewModel : PhotoListView() {

    /**
     * Replaced as a whole, on the main thread, each time loadFormFieldsFromRepository succeeds,
     * and unset until then.
     */
    val formFields = MutableLiveData<MutableList<PortfolioIdeaContentField>>()

    companion object {
        // Set as the tag of the main image field, the only field given a tag here.
        const val MAIN_IMAGE = "MAIN_IMAGE"
    }

    /**
     * Filled by the same zipped load as locations, so both stay null until that load succeeds and
     * are set together.
     */
    val categories = MutableLiveData<List<PortfolioIdeaCategory>>()

    /**
     * Pairs the two lists unchanged so Single.zip can emit them as one value.
     */
    private object CategoryLocationZipper : BiFunction<List<PortfolioIdeaCategory>, List<PortfolioIdeaLocation>,
            Pair<List<PortfolioIdeaCategory>, List<PortfolioIdeaLocation>>> {
        override fun apply(
            categories: List<PortfolioIdeaCategory>,
            locations: List<PortfolioIdeaLocation>
        ): Pair<List<PortfolioIdeaCategory>, List<PortfolioIdeaLocation>> {
            return Pair(categories, locations)
        }

    }

    val locations = MutableLiveData<List<PortfolioIdeaLocation>>()

    @SuppressLint("CheckResult")
    private fun loadFormFieldsFromRepository() {
        // A fresh list is built on every call, so a repeated load replaces formFields and does
        // not append to it.
        val loadedContentFields = ArrayList<PortfolioIdeaContentField>()

        val repository = PortfolioIdeaBoardRepository()

        // Both lists must arrive before the form is built, since the category and location fields
        // take their options from them. If either request fails, categoriesAndLocations is null and
        // the callback returns without building the form.
        Single.zip(
            repository.getCategories(),
            repository.getLocations(), CategoryLocationZipper
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { categoriesAndLocations, e ->
                if (categoriesAndLocations == null) return@subscribe
                this.categories.value = categoriesAndLocations.first
                this.locations.value = categoriesAndLocations.second

                val nameField = PortfolioIdeaContentField()
                nameField.init(
                    1,
                    "Idea name",
                    FIELD_TYPE.OPEN.value,
                    "Idea name",
                    "idea name",
                    true,
                    true
                )
                loadedContentFields.add(nameField)

                val catField = PortfolioIdeaContentField()
                // Each option's value is a category name and its label the id as text;
                // findCategoryId matches a selected string against these names.
                catField.init(
                    2,
                    "Category",
                    FIELD_TYPE.SELECTION.value,
                    "Category",
                    "Category",
                    true,
                    true,
                    ArrayList(categoriesAndLocations.first.map { PortfolioIdeaFieldOption(value = it.name, label = it.id.toString()) })
                )
                loadedContentFields.add(catField)

                val locField = PortfolioIdeaContentField()
                // Built the same way as the category field but from the location list, whose names
                // findLocationId matches.
                locField.init(
                    2,
                    "Location",
                    FIELD_TYPE.SELECTION.value,
                    "Location",
                    "Location",
                    true,
                    true,
                    ArrayList(categoriesAndLocations.second.map { PortfolioIdeaFieldOption(value = it.name, label = it.id.toString()) })
                )
                loadedContentFields.add(locField)

                val imageField = PortfolioIdeaContentField()
                imageField.init(
                    3,
                    "Main image",
                    FIELD_TYPE.IMAGE.value,
                    "Main image",
                    "Main image",
                    true,
                    true
                )
                // The tag lets this field be found among the form fields without relying on its
                // position or text.
                imageField.tag = MAIN_IMAGE
                loadedContentFields.add(imageField)

                val shortDescription = PortfolioIdeaContentField()
                shortDescription.init(
                    4,
                    "Description",
                    FIELD_TYPE.OPEN.value,
                    "Description",
                    "Description",
                    true,
                    true
                )
                loadedContentFields.add(shortDescription)

                val description = PortfolioIdeaContentField()
                description.init(
                    5,
                    "Short description",
                    FIELD_TYPE.OPEN.value,
                    "Short description",
                    "Short description",
                    true,
                    true
                )
                loadedContentFields.add(description)

                val gallery = PortfolioIdeaContentField()
                // This is the only field built with both trailing flags false.
                gallery.init(
                    6,
                    "Gallery",
                    FIELD_TYPE.MULTIIMAGE.value,
                    "Gallery",
                    "Gallery",
                    false,
                    false
                )
                loadedContentFields.add(gallery)

                // Set only after all seven fields are added, so observers get the complete form in
                // one update.
                this.formFields.value = loadedContentFields
            }

    }

    /**
     * Returns null while categories is unloaded or when no category name equals selectedCategory;
     * with duplicate names the first match wins.
     */
    fun findCategoryId(selectedCategory: String?): Int? {
        return if (categories.value != null) {
            categories.value!!.find { it.name == selectedCategory }?.id
        } else {
            null
        }
    }

    /**
     * An unknown name gives an empty list at once without a request; a known name asks the
     * repository for that category's content fields.
     */
    fun getContentFieldsForCategory(selectedCategory: String): Single<List<PortfolioIdeaContentField>?> {
        val findCategoryId = findCategoryId(selectedCategory)
        return if(findCategoryId != null) {
            PortfolioIdeaBoardRepository().getContentField(findCategoryId)
        } else {
            Single.just<List<PortfolioIdeaContentField>?>(emptyList())
        }
    }

    fun findLocationId(selectedLocation: String?): Int? {
        return if (locations.value != null) {
            locations.value!!.find { it.name == selectedLocation }?.id
        } else {
            null
        }
    }

    /**
     * Only a null id starts a load; any other id returns formFields as it currently stands. The
     * result arrives later, so callers observe the returned LiveData rather than read it at once.
     */
    fun getFormFields(portfolioIdeaId: Int? = null): MutableLiveData<MutableList<PortfolioIdeaContentField>> {
        if (portfolioIdeaId == null) loadFormFieldsFromRepository()
        return formFields
    }

    /**
     * The emitted String is whatever the repository's postIdea returns for the wrapped request.
     */
    fun postIdea(portfolioNewIdeaRequest: PortfolioNewIdeaRequest): Single<String> {
        return PortfolioIdeaBoardRepository().postIdea(
            PortfolioNewIdeaRequestWrapper(
                portfolioNewIdeaRequest
            )
        )
    }

    fun postDraftIdea(portfolioNewIdeaRequest: PortfolioNewIdeaRequest): Single<String> {
        // This changes the caller's request object, so reusing it afterwards for postIdea would
        // still send it as a draft.
        portfolioNewIdeaRequest.status = "draft"
        return PortfolioIdeaBoardRepository().postIdea(
            PortfolioNewIdeaRequestWrapper(
                portfolioNewIdeaRequest
            )
        )
    }

    @SuppressLint("CheckResult")
    fun uploadImages(
        context: Context,
        imageUrlsToUpload: List<String>,
        fileType: String
    ): Single<List<PortfolioIdeaFileResponse>> {
        // An empty list or a blank first URL gives an empty result with no download; blank URLs
        // later in the list are not checked here.
        if (imageUrlsToUpload.isEmpty() || imageUrlsToUpload.firstOrNull()?.isBlank() == true) {
            return Single.just(emptyList())
        }

        // we will not reupload images we have already saved
        imageUrlsToUpload.firstOrNull()?.let {
            // This shortcut covers only a single http URL already in ideaImages; longer lists take
            // the download path, where saved images are matched again.
            if (imageUrlsToUpload.size == 1 && it.startsWith("http")) {
                val foundImage = ideaImages.find { image -> image.url == it }
                if (foundImage != null) {
                    val fileResponse = PortfolioIdeaFileResponse()
                    fileResponse.url = it
                    fileResponse.id = foundImage.id
                    return Single.just(mutableListOf(fileResponse))
                }
            }
        }

        // Each Single loads its URL into a Bitmap through Glide on the io scheduler and keeps the
        // URL beside it for matching after the zip. Nothing runs until the zip inside the create
        // block subscribes.
        val downLoadedPhotos =
            imageUrlsToUpload.map { url ->
                Single.fromFuture(
                    Glide.with(context).asBitmap().load(url).submit()
                ).doOnError {
                    Logger.log("error")
                }.subscribeOn(Schedulers.io()).flatMap { bitmap -> Single.just(Pair(url, bitmap)) }
            }


        return Single.create<List<PortfolioIdeaFileResponse>> { emitter ->
            if (downLoadedPhotos.isEmpty()) {
                emitter.onSuccess(emptyList())
            }

            // zip waits for every download and keeps input order; if any download or upload fails,
            // the whole result fails through onError. For example, an http URL found in ideaImages
            // with id 7 plus a local path give a response with id 7, then the repository's upload
            // response, in that order.
            Single.zip(downLoadedPhotos) { downloads ->
                downloads.toList() as List<Pair<String, Bitmap>>
            }
                .observeOn(Schedulers.io())
                .flatMap { urlBitmaps ->
                    Single.zip(
                        urlBitmaps.map { urlBitmap: Pair<String, Bitmap> ->
                            val savedImage = ideaImages.find { image -> image.url == urlBitmap.first }
                            // A saved http image is still downloaded above but not uploaded again;
                            // only its URL and stored id are returned.
                            if (urlBitmap.first.startsWith("http") && savedImage != null) {
                                val fileResponse = PortfolioIdeaFileResponse()
                                fileResponse.url = urlBitmap.first
                                fileResponse.id = savedImage.id
                                Single.just(Pair(urlBitmap.first, fileResponse))
                            } else {
                                PortfolioIdeaBoardRepository().uploadPhoto(urlBitmap.second, fileType)
                                    .map { Pair(urlBitmap.first, it) }
                            }
                        }
                    ) { uploads -> uploads.toList() as List<Pair<String, PortfolioIdeaFileResponse>> }
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { data ->
                        emitter.onSuccess(data.map { it.second })
                    }, { e -> emitter.onError(e) }
                )
        }
    }
}
