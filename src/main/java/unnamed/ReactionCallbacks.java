/*
 * Receives the icon, server code and label of a tapped reaction button.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ReactionCallbacks {
    void onReactionSelected(Drawable icon, String code, String label);
}
