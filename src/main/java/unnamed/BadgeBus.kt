/*
 * Holds one shared PublishSubject that any code can push badge lists into for current subscribers.
 * Subscribers that join later do not get lists published before they subscribed.
 */
package unnamed

import io.reactivex.subjects.PublishSubject
import com.capgemini.edge.capgeminiengagement.api.Badge

class BadgeBus {
  companion object {
    val subject : PublishSubject<List<Badge>> = PublishSubject.create()

    fun publish(badges: List<Badge>) {
      subject.onNext(badges)
    }
  }
}
