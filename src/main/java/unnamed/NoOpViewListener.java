/*
 * Implements ViewListener with attach and detach callbacks that do nothing.
 */
package unnamed;

import android.view.View;

public class NoOpViewListener implements ViewListener {
    @Override
    public void onViewAttached(View view) {
    }
    @Override
    public void onViewDetached(View view) {
    }
}
