/*
 * Load states for an idea; each state carries one mutable string shared app-wide.
 */
package unnamed

enum class IdeaLoadState(private var value: String = "") {
    DEFAULT,
    LOADING,
    LOADED,
    FAILED;

    fun getValue(): String {
        return value
    }

    fun setValue(value: String) {
        this.value = value
    }
}
