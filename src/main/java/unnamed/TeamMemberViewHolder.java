package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.application.APIApplication;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Shows one team member as a circular picture, falling back to name initials when the picture
 * fails to load. bind stores the member, cancels any earlier image request and starts a new one
 * through the application's shared ImageLoader. Its callbacks switch which of the two views is
 * visible. Clicks on the container send the last bound member to the listener.
 */
public class TeamMemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public CircleImageView personPicture;
    private ContentListener listener;
    private TextView initialsView;
    private ImageLoader.ImageContainer imageRequest;
    private TeamMemberCustom teamMember;

    public TeamMemberViewHolder(View convertView, ContentListener listener) {
        super(convertView);
        this.listener = listener;
        personPicture = (CircleImageView) convertView.findViewById(R.id.personpicForNewsLiked);
        initialsView = (TextView) convertView.findViewById(R.id.defaultViewForPplWhoLikedThisNews);
        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_teammember_container);
        ll.setOnClickListener(this);
    }

    public void bind(final TeamMemberCustom teamMember) {
        this.teamMember = teamMember;
        ImageLoader imageLoader = APIApplication.getInstance().getImageLoader();

        // A recycled holder may still have a request for the previous member in flight, and
        // cancelling it keeps that image from landing on the new row.
        if (imageRequest != null) {
            imageRequest.cancelRequest();
        }

        imageRequest = imageLoader.get(TeamMemberCustom.Companion.getFileURL(teamMember.getIdPicture()),
                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley may call onResponse right away with a null bitmap when the image
                        // is not cached, so the views switch only once a bitmap is present.
                        if (response.getBitmap() != null) {
                            personPicture.setVisibility(View.VISIBLE);
                            initialsView.setVisibility(View.GONE);
                            personPicture.setImageBitmap(response.getBitmap());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // teamMember here is the final parameter, so the log and the initials use
                        // the member from this bind call.
                        Logger.log("error loading image " + teamMember.getIdPicture());
                        personPicture.setVisibility(View.GONE);
                        initialsView.setVisibility(View.VISIBLE);
                        initialsView.setText(TeamMemberCustom.Companion.getNameInitials(teamMember.getName()));
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Before the first bind teamMember is null, and a null listener makes clicks do nothing.
        if (listener != null) {
            listener.onTeamMemberClicked(teamMember);
        }
    }
}
