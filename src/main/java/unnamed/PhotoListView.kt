/*
 * A ViewModel base that holds an idea's text, category, content-field values and photo selections.
 * A non-empty postId, set by loadPost, switches it into post mode. In post mode, text saves are
 * written onto the Post object and image saves or restores do nothing. Otherwise the save and
 * restore methods round-trip the fields through AppPreferences under the companion keys, with
 * content fields converted to and from JSON strings by Moshi. updateImageUrls rewrites photo
 * references to server image URLs, and reset saves, wipes the stored draft and clears memory.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.capgemini.edge.capgeminiengagement.api.APIConnection
import com.capgemini.edge.capgeminiengagement.api.File
import com.capgemini.edge.capgeminiengagement.api.IdeaBoardAddIdeaContentFieldValue
import com.capgemini.edge.capgeminiengagement.api.PortfolioIdeaImage
import com.capgemini.edge.capgeminiengagement.api.Post
import com.capgemini.edge.capgeminiengagement.apiportfolio.adapters.RenderedStringAdapter
import com.squareup.moshi.Moshi

/**
 * Holds an idea being edited; while no post is loaded, the draft is kept in shared preferences.
 */
abstract class PhotoListView : ViewModel() {

    var headline: String? = null
    var categoryId: String? = null
    var description: String? = null
    var attachedUri: String? = null
    var ideaImageUrl: String? = null
    /**
     * Only loadPost and clearPost change this value, so those two calls decide which mode every
     * save and restore method takes.
     */
    protected var postId: String? = null
        private set
    private var post: Post? = null
    var contentFields: LinkedHashMap<String, IdeaBoardAddIdeaContentFieldValue> = LinkedHashMap()
    var photoUrls: MutableList<String> = ArrayList()
    var defaultImages: MutableList<String> = ArrayList()
    var ideaImages: MutableList<PortfolioIdeaImage> = ArrayList()
    /**
     * An empty string means no main photo; updateImageUrls compares it against each pair's key.
     */
    var mainPhotoUrl: String = ""
    /**
     * Maps each content-field id to that field's list of photo URLs.
     */
    var selectedPhotos: LinkedHashMap<String, MutableList<String>> = LinkedHashMap()

    /**
     * Does nothing in post mode; otherwise it removes all eight draft keys.
     */
    private fun clearLocalDate() {
        if (!postId.isNullOrEmpty()) {
            return
        }

        AppPreferences.remove(IDEA_BOARD_LOCAL_DATE_HEADLINE)
        AppPreferences.remove(IDEA_BOARD_LOCAL_DATE_ID_CATEGORY)
        AppPreferences.remove(IDEA_BOARD_LOCAL_DATE_ID_DESCRIPTION)
        AppPreferences.remove(IDEA_BOARD_LOCAL_DATE_SECTION)
        AppPreferences.remove(IDEA_BOARD_LOCAL_DATE_DEFAULT_IMAGES)
        AppPreferences.remove(IDEA_BOARD_LOCAL_DATE_COVER_SELECTED_PHOTOS)


        AppPreferences.remove(IDEA_BOARD_LOCAL_DATE_COVER_ATTACHED_URI)
        AppPreferences.remove(IDEA_BOARD_LOCAL_DATE_COVER_SELECTED_MAIN_PHOTO)
    }


    /**
     * Serializes each value to a JSON string with a fresh Moshi instance that includes
     * RenderedStringAdapter. The LinkedHashMap keeps insertion order, and null input yields an
     * empty map.
     */
    private fun toJsonMap(input: LinkedHashMap<String, IdeaBoardAddIdeaContentFieldValue>?): LinkedHashMap<String, String> {
        val result = LinkedHashMap<String, String>()
        if (input != null) {
            val moshi = Moshi.Builder().add(RenderedStringAdapter()).build()
            val adapter = moshi.adapter(IdeaBoardAddIdeaContentFieldValue::class.java)
            for ((key, value) in input) {
                val jsonString = adapter.toJson(value)
                result[key] = jsonString
            }
        }

        return result
    }

    /**
     * Reverses toJsonMap. A value that parses to JSON null becomes a default
     * IdeaBoardAddIdeaContentFieldValue, and malformed JSON makes fromJson throw.
     */
    private fun fromJsonMap(input: HashMap<String, String>?): LinkedHashMap<String, IdeaBoardAddIdeaContentFieldValue> {
        val result = LinkedHashMap<String, IdeaBoardAddIdeaContentFieldValue>()
        if (input != null) {
            val moshi = Moshi.Builder().add(RenderedStringAdapter()).build()
            val adapter = moshi.adapter(IdeaBoardAddIdeaContentFieldValue::class.java)
            for ((key, value) in input) {
                val obj = adapter.fromJson(value) ?: IdeaBoardAddIdeaContentFieldValue()
                result[key] = obj
            }
        }

        return result
    }

    /**
     * Null text fields are stored as empty strings, so a restore can return "" where null was held
     * before.
     */
    fun saveTextFields() {

        if (!postId.isNullOrEmpty()) {
            applyToPost()
            return
        }

        AppPreferences.putString(IDEA_BOARD_LOCAL_DATE_HEADLINE, headline
                ?: "")
        AppPreferences.putString(IDEA_BOARD_LOCAL_DATE_ID_CATEGORY, categoryId
                ?: "")
        AppPreferences.putString(IDEA_BOARD_LOCAL_DATE_ID_DESCRIPTION, description
                ?: "")

        val fields = toJsonMap(contentFields)
        AppPreferences.putStringMap(IDEA_BOARD_LOCAL_DATE_SECTION, fields)
    }

    fun saveImageFields() {

        if (!postId.isNullOrEmpty()) {
            return
        }
        AppPreferences.putStringList(IDEA_BOARD_LOCAL_DATE_DEFAULT_IMAGES, defaultImages)
        AppPreferences.putListMap(IDEA_BOARD_LOCAL_DATE_COVER_SELECTED_PHOTOS, selectedPhotos)

        AppPreferences.putString(IDEA_BOARD_LOCAL_DATE_COVER_SELECTED_MAIN_PHOTO, mainPhotoUrl)
        AppPreferences.putString(IDEA_BOARD_LOCAL_DATE_COVER_ATTACHED_URI, attachedUri
                ?: "")
    }

    /**
     * Copies the text fields onto the loaded post; with no post, every safe call does nothing. The
     * post's content field list is emptied, or created empty when it is null.
     */
    fun applyToPost() {

        post?.idPost = postId
        post?.idCategory = categoryId
        post?.headline = headline
        post?.contentPost = description

        post?.content?.contentFieldValue?.clear()

        if (post?.content?.contentFieldValue == null) {
            post?.content?.contentFieldValue = ArrayList()
        }
    }

    /**
     * clearPost must come last because the saves and clearLocalDate branch on postId. In draft
     * mode the values just saved are removed again at once. defaultImages and ideaImages keep
     * their contents.
     */
    fun reset() {
        saveImageFields()
        saveTextFields()
        clearLocalDate()
        photoUrls.clear()
        selectedPhotos.clear()
        contentFields.clear()

        headline = ""
        categoryId = ""
        description = ""
        attachedUri = ""
        mainPhotoUrl = ""
        ideaImageUrl = ""
        clearPost()
    }

    /**
     * Each pair maps a photo reference (first) to a File; any equal entry in mainPhotoUrl or
     * selectedPhotos becomes imageURL plus idFile. For example, a pair ("a", id "7") turns "a"
     * into imageURL followed by "7". Null input does nothing.
     */
    protected fun updateImageUrls(data: List<Pair<String, File>>?) {
        if (data == null) return

        for (entry in data) {
            if (entry.first == mainPhotoUrl) {
                mainPhotoUrl = APIConnection.getInstance().imageURL + entry.second.idFile
            }
            for ((key, list) in selectedPhotos) {
                // Each list is copied and stored back under its existing key, which leaves the
                // map's structure unchanged during iteration.
                val localList = ArrayList(list)
                for (i in localList.indices) {
                    if (localList[i] == entry.first) {
                        localList[i] = APIConnection.getInstance().imageURL + entry.second.idFile
                    }
                }
                selectedPhotos[key] = localList
            }
        }
    }

    /**
     * Returns the model to draft mode for every later save and restore call.
     */
    fun clearPost() {
        postId = null
        post = null
    }


    /**
     * A null post sets postId and the text fields to null but leaves the maps untouched. Fields
     * are merged into the existing contentFields and selectedPhotos rather than replacing them.
     */
    fun loadPost(post: Post?) {
        this.post = post
        postId = post?.idPost
        categoryId = post?.idCategory
        headline = post?.headline
        description = post?.contentPost

        post?.idFile?.let {
            mainPhotoUrl = SearchFormatter.getImageUrl(it)
        }



        post?.contentFields?.let { fields ->
            for (field in fields) {
                // Only fields that have files get a selectedPhotos entry, with each file mapped
                // through SearchFormatter.getImageUrl.
                if (field.files?.isNotEmpty() == true) {
                    val files = field.files?.map {
                        SearchFormatter.getImageUrl(it)
                    }?.toMutableList() ?: mutableListOf()

                    selectedPhotos[field.idContentField] = files
                }
                contentFields[field.idContentField] = field
            }
        }

        // photoUrls is filled only while empty, so calling loadPost again does not duplicate
        // entries.
        if (photoUrls.isEmpty()) {
            photoUrls.addAll(selectedPhotos.values.flatten())
        }
    }

    fun restoreTextFields() {

        // Post mode reloads everything from the held post instead of reading preferences.
        if (!postId.isNullOrEmpty()) {
            loadPost(post)
            return
        }

        headline = AppPreferences.getString(IDEA_BOARD_LOCAL_DATE_HEADLINE)
        categoryId = AppPreferences.getString(IDEA_BOARD_LOCAL_DATE_ID_CATEGORY)

        description = AppPreferences.getString(IDEA_BOARD_LOCAL_DATE_ID_DESCRIPTION)
        val savedSection = AppPreferences.getStringMap(IDEA_BOARD_LOCAL_DATE_SECTION)

        // Replaces contentFields outright rather than merging into it.
        contentFields = fromJsonMap(savedSection)
    }

    fun restoreImageFields() {
        if (!postId.isNullOrEmpty()) {
            return
        }

        defaultImages = AppPreferences.getStringList(IDEA_BOARD_LOCAL_DATE_DEFAULT_IMAGES).toMutableList()
        val photos = AppPreferences.getHashMap(IDEA_BOARD_LOCAL_DATE_COVER_SELECTED_PHOTOS)
        // A missing stored map becomes an empty selection.
        selectedPhotos = LinkedHashMap(photos ?: HashMap())


        mainPhotoUrl = AppPreferences.getString(IDEA_BOARD_LOCAL_DATE_COVER_SELECTED_MAIN_PHOTO)
        attachedUri = AppPreferences.getString(IDEA_BOARD_LOCAL_DATE_COVER_ATTACHED_URI)
    }

    companion object {
        private const val IDEA_BOARD_LOCAL_DATE_HEADLINE = "IDEA_BOARD_LOCAL_DATE_HEADLINE"
        private const val IDEA_BOARD_LOCAL_DATE_ID_CATEGORY = "IDEA_BOARD_LOCAL_DATE_ID_CATEGORY"
        private const val IDEA_BOARD_LOCAL_DATE_ID_DESCRIPTION = "IDEA_BOARD_LOCAL_DATE_ID_DESCRIPTION"
        private const val IDEA_BOARD_LOCAL_DATE_SECTION = "IDEA_BOARD_LOCAL_DATE_SECTION"
        private const val IDEA_BOARD_LOCAL_DATE_DEFAULT_IMAGES = "IDEA_BOARD_LOCAL_DATE_DEFAULT_IMAGES"
        private const val IDEA_BOARD_LOCAL_DATE_COVER_SELECTED_PHOTOS = "IDEA_BOARD_LOCAL_DATE_COVER_SELECTED_PHOTOS"
        private const val IDEA_BOARD_LOCAL_DATE_COVER_ATTACHED_URI = "IDEA_BOARD_LOCAL_DATE_COVER_ATTACHED_URI"
        private const val IDEA_BOARD_LOCAL_DATE_COVER_SELECTED_MAIN_PHOTO = "IDEA_BOARD_LOCAL_DATE_COVER_SELECTED_MAIN_PHOTO"
    }
}
