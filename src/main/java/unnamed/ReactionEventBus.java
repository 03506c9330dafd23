/*
 * A process-wide event bus backed by one PublishSubject. post and trackReaction push an Event to
 * every current subscriber, and subscribers get only events posted after they subscribe. Callers
 * must dispose the returned Disposable to stop receiving events.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.functions.Consumer;

public class ReactionEventBus {

    private static final ReactionEventBus INSTANCE = new ReactionEventBus();
    private final PublishSubject<Event> subject;

    private ReactionEventBus() {
        subject = PublishSubject.create();
    }

    public static ReactionEventBus getInstance() {
        return INSTANCE;
    }

    /**
     * Subscribers are called on the posting thread.
     */
    public void post(Event event) {
        subject.onNext(event);
    }

    /** Tells the subscribers that a reaction was sent for the content with this id. */
    public void trackReaction(String idContent) {
        post(new Event(idContent));
    }

    public Disposable subscribe(final Consumer<Event> observer) {

        return subject.subscribe(observer);
    }

    public static class Event {

        private String message;

        public Event(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
