/*
 * Wraps either a group header or a user notification so both can sit in one list. isHeader tells
 * them apart by whether header is set, so a header row built with null counts as a notification
 * row.
 */
package unnamed;

import com.capgemini.edge.capgeminiengagement.api.UserNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the notification list: a group header or a notification.
 */
public class NotificationItem {
    public final NotificationGroup header;
    public final UserNotification notification;

    public NotificationItem(NotificationGroup header) {
        this.header = header;
        this.notification = null;
    }

    private NotificationItem(UserNotification notification) {
        this.header = null;
        this.notification = notification;
    }

    public boolean isHeader() {
        return header != null;
    }

    /**
     * Builds notification rows only, in the same order; headers are added through the public
     * constructor. An empty input gives an empty list.
     */
    public static List<NotificationItem> wrap(List<UserNotification> notifications) {
        List<NotificationItem> items = new ArrayList<>();
        for (UserNotification notification : notifications) {
            items.add(new NotificationItem(notification));
        }
        return items;
    }
}
