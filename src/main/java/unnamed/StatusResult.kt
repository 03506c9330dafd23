package unnamed

/**
 * Status of a load; the message constructor does not keep its text.
 */
class StatusResult {
    val status: LoadState
    val error: Throwable? = null

    constructor(status: LoadState) {
        this.status = status
    }

    constructor(status: LoadState, message: String?) {
        this.status = status
    }
}
