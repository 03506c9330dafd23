package unnamed

import com.capgemini.edge.capgeminiengagement.api.Badge

class BadgeBus {
  companion object {
    /**
     * One shared subject for the whole process; every publish reaches all current subscribers.
     */
    val subject : ClickSubject<List<Badge>> = ClickSubject.create()

    fun publish(badges: List<Badge>) {
      subject.onNext(badges)
    }
  }
}
