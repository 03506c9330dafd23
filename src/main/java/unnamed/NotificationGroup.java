package unnamed;

import com.capgemini.edge.capgeminiengagement.api.UserNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * A company notification group of the notification list: its name (content code, or code_value),
 * the label shown as its header, and the notifications placed in it.
 */
public class NotificationGroup {
    public String name;
    public String value;
    /**
     * Starts empty rather than null, so notifications can be added without a check.
     */
    public List<UserNotification> notifications = new ArrayList<>();
}
