/*
 * Binds the html layout, whose root is a scroll view wrapping one HTML content view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;

/**
 * View binding for the html layout: the HTML text of a portfolio tab.
 */
public final class HtmlBinding {
    private final NestedScrollView rootView;

    public final HTMLContentView content;

    private HtmlBinding(NestedScrollView rootView, HTMLContentView content) {
        this.rootView = rootView;
        this.content = content;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with the parent so layout parameters apply, but attaches by hand only when
     * attachToParent is true; parent must then be non-null.
     */
    public static HtmlBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.html, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HtmlBinding bind(View rootView) {
        // The root itself is cast to NestedScrollView, and the content is looked up with no check,
        // so a missing id leaves content null.
        return new HtmlBinding((NestedScrollView) rootView, rootView.findViewById(R.id.content));
    }
}
