package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

/**
 * App-wide bus of comment counts: whoever learns a new count for a content posts it, and lists and
 * cards showing that content update their counter.
 */
class CommentCounter private constructor() {

    data class CommentCount(val contentId: String, val count: Int)

    /**
     * A subscriber only gets counts posted after it subscribed; nothing is replayed.
     */
    private val subject = PublishSubject.create<CommentCount>()

    fun post(event: CommentCount) = subject.onNext(event)

    /**
     * The caller must dispose the result, or the bus keeps the consumer alive.
     */
    fun subscribe(consumer: Consumer<CommentCount>): Disposable = subject.subscribe(consumer)

    companion object {
        private val INSTANCE = CommentCounter()

        @JvmStatic
        fun getInstance(): CommentCounter = INSTANCE
    }
}
