package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * App-wide "ideas changed" signal: whoever adds, edits or removes an idea or one of its comments
 * calls notifyUpdate, and the idea lists subscribed here reload.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();
    /**
     * This is a publish subject, so a list that subscribes after a change does not receive that
     * change.
     */
    private final PublishSubject<Object> subject = PublishSubject.create();

    private EventBus() {
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public void notifyUpdate() {
        // The value carries nothing; subscribers react only to its arrival.
        subject.onNext(Boolean.TRUE);
    }

    public Disposable subscribe(Consumer<Object> observer) {
        // The subject holds the observer until the returned Disposable is disposed.
        return subject.subscribe(observer);
    }
}
