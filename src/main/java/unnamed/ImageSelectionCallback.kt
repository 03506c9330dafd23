package unnamed

/**
 * Told by the photo grid when the user ticks or unticks a photo of a multi-photo field, or picks the
 * one photo of a single-photo field.
 */
interface ImageSelectionCallback {
    fun onPhotoChosen(photoUrl: String)

    fun onPhotoRemoved(photoUrl: String)

    /**
     * For single-photo fields, used in place of onPhotoChosen and onPhotoRemoved.
     */
    fun onPhotoPicked(selectedPhotoUrl: String)
}
