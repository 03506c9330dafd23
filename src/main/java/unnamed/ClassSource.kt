package unnamed

interface ClassSource : DeclarationContainer {
    /**
     * Returns the Java class that this source describes.
     */
    fun getType(): Class<*>
}
