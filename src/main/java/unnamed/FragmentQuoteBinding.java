/*
 * Binds the quote layout, whose root is a scroll view holding the picture, name, role and HTML
 * text of the person quoted; inflate and bind hand these views back as fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;

/**
 * View binding for the fragment_quote layout: picture, name and role of who is quoted, and the
 * quote.
 */
public final class FragmentQuoteBinding {
    private final NestedScrollView rootView;

    public final ImageView picture;

    public final TextView name;

    public final TextView role;

    public final HTMLContentView content;

    private FragmentQuoteBinding(NestedScrollView rootView, ImageView picture, TextView name, TextView role, HTMLContentView content) {
        this.rootView = rootView;
        this.picture = picture;
        this.name = name;
        this.role = role;
        this.content = content;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates against the parent so layout parameters apply, then adds the root by hand only when
     * asked; with attachToParent true the parent must not be null.
     */
    public static FragmentQuoteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_quote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentQuoteBinding bind(View rootView) {
        // The cast requires the layout's root to be a NestedScrollView; binding any other view
        // throws ClassCastException.
        return new FragmentQuoteBinding((NestedScrollView) rootView, rootView.findViewById(R.id.picture),
                rootView.findViewById(R.id.name), rootView.findViewById(R.id.role), rootView.findViewById(R.id.content));
    }
}
