package unnamed

/**
 * A profile editor of the profile screen: whether it has edits to save, and saving them.
 */
interface ProfileEditListener {
    /**
     * True when the editor holds edits not yet saved.
     */
    fun hasUnsavedChanges(): Boolean

    fun saveChanges()
}
