/*
 * Binds the offer_collaterals layout to its header and RecyclerView. inflate inflates without
 * attaching, optionally adds the root to the parent, then calls bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.HeaderWithIcon;

/**
 * View binding for the offer_collaterals layout: the go-to-market header over the collaterals list.
 */
public final class OfferCollateralsBinding {
    private final LinearLayout rootView;

    public final HeaderWithIcon header;

    public final RecyclerView recyclerView;

    private OfferCollateralsBinding(LinearLayout rootView, HeaderWithIcon header, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.header = header;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static OfferCollateralsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false keeps its layout params on the root, even
        // when the root is not added.
        View root = inflater.inflate(R.layout.offer_collaterals, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OfferCollateralsBinding bind(View rootView) {
        // Views are taken as findViewById returns them, with no presence check. The root must be a
        // LinearLayout or the cast throws.
        return new OfferCollateralsBinding((LinearLayout) rootView, rootView.findViewById(R.id.header),
                rootView.findViewById(R.id.recyclerView));
    }
}
