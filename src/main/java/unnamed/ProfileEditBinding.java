/*
 * Wraps fragment_profile_edit, whose root must be a LinearLayout. It holds the picture, two text
 * views and the name and e-mail FormEditEntry fields. It is created only through inflate, without
 * a parent. The public root field and getRoot return the same view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.FormEditEntry;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The views of fragment_profile_edit.
 */
public final class ProfileEditBinding {

    public final LinearLayout root;
    public final CircleImageView picture;
    public final TextView profileName;
    public final TextView nameTitle;
    public final FormEditEntry nameEntry;
    public final FormEditEntry emailEntry;

    private ProfileEditBinding(View root) {
        // Changing the layout's root to another type makes this cast throw ClassCastException.
        this.root = (LinearLayout) root;
        picture = root.findViewById(R.id.picture);
        profileName = root.findViewById(R.id.profileName);
        nameTitle = root.findViewById(R.id.nameTitle);
        nameEntry = root.findViewById(R.id.nameEntry);
        emailEntry = root.findViewById(R.id.emailEntry);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ProfileEditBinding inflate(LayoutInflater inflater) {
        return new ProfileEditBinding(inflater.inflate(R.layout.fragment_profile_edit, null, false));
    }
}
