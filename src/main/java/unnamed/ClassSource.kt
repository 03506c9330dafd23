package unnamed

interface ClassSource : DeclarationContainer {
    /**
     * The Java class that this source describes.
     */
    val type: Class<*>
}
