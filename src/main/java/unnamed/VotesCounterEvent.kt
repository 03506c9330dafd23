package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

/**
 * App-wide bus of idea vote counts, posted after a vote succeeds so every card showing the idea
 * updates its counter.
 */
class VotesCounterEvent private constructor() {

    data class VotesCount(val contentId: String, val count: Int)

    private val subject = PublishSubject.create<VotesCount>()

    fun post(event: VotesCount) = subject.onNext(event)

    fun subscribe(consumer: Consumer<VotesCount>): Disposable = subject.subscribe(consumer)

    companion object {
        private val INSTANCE = VotesCounterEvent()

        @JvmStatic
        fun getInstance(): VotesCounterEvent = INSTANCE
    }
}
