/*
 * Holds the views of one agenda entry's details. inflate creates the agenda layout and can attach
 * it to a parent, and bind wraps any root. The constructor looks up all eighteen views by id once,
 * so screens showing an entry use the fields instead of repeated findViewById calls. A view
 * missing from the layout leaves its field null instead of throwing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.BottomHorizontalRecyclerViewForEmoji;
import com.capgemini.edge.capgeminiengagement.views.content.ContentFieldsList;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;
import com.capgemini.edge.capgeminiengagement.views.content.HTMLContentView;
import com.capgemini.edge.capgeminiengagement.views.ui.TagViewForm;

/**
 * View binding for the agenda layout: the details of one agenda entry.
 */
public final class AgendaBinding {
    private final View rootView;

    public final ContentImageView detailsImage;
    public final TextView agendaTitle;
    public final TextView heading;
    /**
     * The time is split over three separate text rows, and the caller decides which part of the
     * time goes into each row.
     */
    public final TextView timeFirstRow;
    public final TextView timeSecondRow;
    public final TextView timeThirdRow;
    /**
     * Each of these three TagViewForm rows shows only a title and non-clickable tags, and only
     * after setTags is called with a name and its values.
     */
    public final TagViewForm targetAudienceContainer;
    public final TagViewForm locationContainer;
    public final TagViewForm typeContainer;
    public final ContentFieldsList content;
    public final TextView subjectTitle;
    public final HTMLContentView subject;
    public final LinearLayout filesWrapper;
    public final TextView sectionTitle;
    public final TextView teamMembersTitle;
    public final RecyclerView teamMemberList;
    public final Button requestContactButton;
    public final BottomHorizontalRecyclerViewForEmoji bottomHorizontalRecyclerViewForAgenda;

    /**
     * All lookups happen in this constructor, so the fields reflect the tree at bind time, and
     * views added later under these ids are not picked up.
     */
    private AgendaBinding(View rootView) {
        this.rootView = rootView;
        detailsImage = rootView.findViewById(R.id.detailsImage);
        agendaTitle = rootView.findViewById(R.id.agendaTitle);
        heading = rootView.findViewById(R.id.heading);
        timeFirstRow = rootView.findViewById(R.id.timeFirstRow);
        timeSecondRow = rootView.findViewById(R.id.timeSecondRow);
        timeThirdRow = rootView.findViewById(R.id.timeThirdRow);
        targetAudienceContainer = rootView.findViewById(R.id.targetAudienceContainer);
        locationContainer = rootView.findViewById(R.id.locationContainer);
        typeContainer = rootView.findViewById(R.id.typeContainer);
        content = rootView.findViewById(R.id.content);
        subjectTitle = rootView.findViewById(R.id.subjectTitle);
        subject = rootView.findViewById(R.id.subject);
        filesWrapper = rootView.findViewById(R.id.filesWrapper);
        sectionTitle = rootView.findViewById(R.id.sectionTitle);
        teamMembersTitle = rootView.findViewById(R.id.teamMembersTitle);
        teamMemberList = rootView.findViewById(R.id.teamMemberList);
        requestContactButton = rootView.findViewById(R.id.requestContactButton);
        bottomHorizontalRecyclerViewForAgenda = rootView.findViewById(R.id.bottomHorizontalRecyclerViewForAgenda);
    }

    public View getRoot() {
        return rootView;
    }

    public static AgendaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching and added by hand, so root is the layout's own
        // root even when it is attached.
        View root = inflater.inflate(R.layout.agenda, parent, false);
        // Unlike ActivityUserDataBinding, attachToParent with a null parent skips the attach here
        // instead of failing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * There are no checks or casts, so bind accepts any view, and fields whose ids are not under
     * it stay null.
     */
    public static AgendaBinding bind(View rootView) {
        return new AgendaBinding(rootView);
    }
}
