package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Number of ideas that answer a challenge: the list of a challenge's ideas posts it once loaded, and
 * the challenge overview shows it.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();
    /**
     * Nothing is replayed: an overview that subscribes after the post misses that count.
     */
    private final PublishSubject<Event> subject = PublishSubject.create();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Event event) {
        subject.onNext(event);
    }

    public Disposable subscribe(Consumer<Event> observer) {
        return subject.subscribe(observer);
    }

    public static class Event {
        /**
         * id is the challenge, count its number of ideas.
         */
        private final int id;
        private final int count;

        public Event(int id, int count) {
            this.id = id;
            this.count = count;
        }

        public int getId() {
            return id;
        }

        public int getCount() {
            return count;
        }
    }
}
