package unnamed

/**
 * Callback interface for returning results
 */
interface ImagePickerCallback
{
    // Exactly one of these three is expected per request: success, cancel or error.
    fun onSuccess(result: String)
    // ImageEntryAdapter also calls this after the user removes a photo.
    fun onCancel()
    fun onError(error: String)
}
