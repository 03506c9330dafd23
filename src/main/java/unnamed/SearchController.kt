package unnamed

/** The toolbar search of a screen. */
class SearchController {

    /** A screen whose toolbar search shows its own hint. */
    interface Listener {
        /**
         * The text shown as the hint of the toolbar search field.
         */
        fun getSearchHint(): CharSequence
    }
}
