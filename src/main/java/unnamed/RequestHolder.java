/*
 * A BaseRequest built from RequestParams that adds nothing of its own.
 */
package unnamed;

class RequestHolder extends BaseRequest {
	public RequestHolder(RequestParams context_) {
		super(context_);
	}
}
