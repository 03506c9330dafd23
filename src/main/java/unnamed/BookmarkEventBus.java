package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * Bookmark-changed bus: a bookmark button or list posts the removed bookmark id (or the new
 * bookmark state), and the lists that show bookmarks refresh.
 */
public class BookmarkEventBus {

    private static final BookmarkEventBus INSTANCE = new BookmarkEventBus();
    /**
     * A PublishSubject replays nothing, so a list sees only events posted after it subscribed.
     */
    private final PublishSubject<Object> subject = PublishSubject.create();

    private BookmarkEventBus() {
    }

    public static BookmarkEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        subject.onNext(event);
    }

    /**
     * The caller must dispose the result, or the singleton keeps the observer, and whatever it
     * holds, alive.
     */
    public Disposable subscribe(Consumer<Object> observer) {
        return subject.subscribe(observer);
    }
}
