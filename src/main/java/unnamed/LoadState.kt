/*
 * The three states of a load: in progress, done or failed.
 */
package unnamed

enum class LoadState {
    LOADING,
    LOADED,
    FAILED
}
