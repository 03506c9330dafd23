package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * App-wide bus of like counts: a detail screen posts the new count of a content after a like, and
 * the lists showing that content update their row.
 */
public class LikeEventBus {

    private static final LikeEventBus INSTANCE = new LikeEventBus();
    /**
     * Delivers synchronously on the posting thread; subscribers see only posts made after they
     * subscribe.
     */
    private final PublishSubject<Event> subject = PublishSubject.create();

    private LikeEventBus() {
    }

    public static LikeEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Event event) {
        subject.onNext(event);
    }

    /**
     * The caller must dispose the result, or the subject keeps a reference to observer.
     */
    public Disposable subscribe(Consumer<Event> observer) {
        return subject.subscribe(observer);
    }

    public static class Event {

        private final String contentId;
        private final int likes;

        public Event(String contentId, int likes) {
            this.contentId = contentId;
            this.likes = likes;
        }

        public String getContentId() {
            return contentId;
        }

        public int getLikes() {
            return likes;
        }
    }
}
