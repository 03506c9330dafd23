package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Bookmark-changed bus: a bookmark button or list posts the removed bookmark id (or the new
 * bookmark state), and the lists that show bookmarks refresh.
 */
public class EventBus3 {

    private static final EventBus3 INSTANCE = new EventBus3();
    private final PublishSubject<Object> subject = PublishSubject.create();

    private EventBus3() {
    }

    public static EventBus3 getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    public Disposable subscribe(Consumer<Object> observer) {
        return subject.subscribe(observer);
    }
}
