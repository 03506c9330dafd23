/*
 * Pairs a LoadState with an optional Throwable; error can only be set through the constructor.
 */
package unnamed

class StatusResult {
    val status: LoadState
    var error: Throwable? = null
        private set

    constructor(status: LoadState) {
        this.status = status
    }

    constructor(status: LoadState, error: Throwable) {
        this.status = status
        this.error = error
    }

    /**
     * With this constructor, error stays null.
     */
    constructor(status: LoadState, message: String?) {
        this.status = status
    }
}
