/*
 * Turns a flat list of NotificationItem into two row kinds. Group headers show the group's label,
 * and notification cards show the title, the body and a relative received time. getView picks the
 * layout from the item and reuses convertView, which ListView only passes for the same view type.
 * Taps on a card and on its button go to the optional Listener with the row's position, and
 * headers are disabled so they take no taps.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Notification;
import com.capgemini.edge.capgeminiengagement.api.UserNotification;

import java.util.List;

/**
 * Rows of the notification list: group headers, and notifications that open their content when
 * tapped and are marked as read with their button. The index given to the listener is the row's
 * position in the item list.
 */
public class NotificationAdapter extends BaseAdapter {

    public interface Listener {
        void onMarkAsRead(int index, UserNotification notification);

        void onOpen(int index, UserNotification notification);
    }

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NOTIFICATION = 1;

    private final Context context;
    private final List<NotificationItem> items;
    private Listener listener;

    public NotificationAdapter(Context context, List<NotificationItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NotificationItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, which must cover both TYPE_ constants so that header and notification rows
        // are recycled in separate pools.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader() ? TYPE_HEADER : TYPE_NOTIFICATION;
    }

    @Override
    public boolean isEnabled(int position) {
        return !items.get(position).isHeader();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationItem item = items.get(position);
        UiUtils uiUtils = new UiUtils(context);
        if (item.isHeader()) {
            // A recycled view here is always a header layout, because getItemViewType separates
            // headers from notifications.
            View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_row_notification_group, parent, false);
            TextView section = view.findViewById(R.id.notificationsection);
            section.setText(item.header.value);
            uiUtils.applyBoldFont(section);
            return view;
        }
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.list_row_notification, parent, false);
        UserNotification userNotification = item.notification;
        Notification notification = userNotification.getNotification();
        TextView title = view.findViewById(R.id.title);
        TextView body = view.findViewById(R.id.tv_body);
        TextView date = view.findViewById(R.id.tv_date);
        // A notification without its Notification content shows an empty title and body rather
        // than failing.
        title.setText(notification != null ? notification.getTitle() : "");
        body.setText(notification != null ? notification.getBody() : "");
        // With no received date the date row is blank. Otherwise it is worded relative to now,
        // such as some minutes or a day ago.
        date.setText(userNotification.getReceivedDate() != null
                ? DateUtils.getRelativeTimeSpanString(userNotification.getReceivedDate().getTime()) : "");
        uiUtils.applyBoldFont(title);
        uiUtils.applyRegularFont(body);
        uiUtils.applyLightFont(date);
        // Handlers are replaced on every bind because rows are recycled. Each captures this call's
        // position and notification, so the index matches the row's place in the item list at bind
        // time.
        view.findViewById(R.id.cardNotification).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOpen(position, userNotification);
            }
        });
        view.findViewById(R.id.btn_notification).setOnClickListener(v -> {
            if (listener != null) {
                listener.onMarkAsRead(position, userNotification);
            }
        });
        return view;
    }
}
