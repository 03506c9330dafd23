package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Tells the idea form that the photos of an image field (by its tag) changed.
 */
object ImageRequestBus {

    class Request(val name: String)

    /**
     * A PublishSubject replays nothing; posts before a subscription never reach it.
     */
    private val subject = PublishSubject.create<Request>()

    fun events(): Observable<Request> = subject

    fun post(name: String) = subject.onNext(Request(name))
}
