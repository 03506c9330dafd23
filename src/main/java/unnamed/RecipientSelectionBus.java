package unnamed;

import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * App-wide bus of share recipients: the team list in share mode posts each member picked or
 * dropped, and the recipients screen adds or removes them.
 */
public final class RecipientSelectionBus {

    /**
     * Static, so one stream serves the whole process. Nothing is replayed: a listener that
     * subscribes later misses earlier picks.
     */
    private static final PublishSubject<Event> SUBJECT = PublishSubject.create();

    private RecipientSelectionBus() {
    }

    public static Observable<Event> observe() {
        return SUBJECT;
    }

    public static void post(Event event) {
        SUBJECT.onNext(event);
    }

    public static class Event {

        private final TeamMemberCustom member;
        /**
         * True when the member was picked, false when dropped.
         */
        private final boolean selected;

        public Event(TeamMemberCustom member, boolean selected) {
            this.member = member;
            this.selected = selected;
        }

        public TeamMemberCustom getMember() {
            return member;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
