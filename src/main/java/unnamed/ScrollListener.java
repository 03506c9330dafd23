/*
 * Reports a scroll view's new and previous scroll offsets on each change.
 */
package unnamed;

import com.capgemini.edge.capgeminiengagement.views.ui.ObservableScrollView;

public interface ScrollListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
