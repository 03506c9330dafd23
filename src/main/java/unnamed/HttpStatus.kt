package unnamed

/**
 * HTTP status codes the app tells apart.
 */
enum class HttpStatus(val code: Int) {
    /**
     * code is the numeric HTTP status this entry stands for.
     */
    UnprocessableEntity(422)
}
