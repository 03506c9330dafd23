/*
 * Fills one team member row either from a TeamMemberCustom, through bind or bindRow, or from a
 * SearchResult, through bind(SearchResult). A member row shows name, role and an optional country.
 * It also shows a colour strip when a colour is given, the bookmark state, and the call and e-mail
 * buttons that the layout has and the member can use. Initials are shown until a downloaded photo
 * replaces them. Photos come from the application's Volley ImageLoader, and imageRequest holds the
 * pending request so release can cancel it before the holder shows someone else. A search row
 * starts its photo request only in onAttached.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.TeamMemberCustom;
import com.capgemini.edge.capgeminiengagement.application.APIApplication;
import com.capgemini.edge.capgeminiengagement.views.content.BookmarkButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A team member row (list_row_teammember, or list_row_teammember_button with call and e-mail
 * buttons): photo or initials, name, role, country, the colour of the member's group, the bookmark
 * button; a tap on the card goes to the click listener.
 */
public class PeopleViewHolder extends RecyclerView.ViewHolder {

    public interface OnMemberClickListener {
        void onMemberClick(TeamMemberCustom member);
    }

    public CardView card;
    public CircleImageView avatarView;
    public BookmarkButton bookmarkButton;

    private final Context context;
    private final int viewType;
    private final TextView initialsView;
    private final TextView nameView;
    private final TextView roleView;
    private final TextView countryView;
    private final View colorView;
    private final View buttonsView;
    private final ImageButton phoneButton;
    private final ImageButton emailButton;

    /**
     * Set by bindRow and cleared by the search bind; card taps, dialling and e-mail all read it at
     * tap time.
     */
    private TeamMemberCustom member;
    private OnMemberClickListener clickListener;
    /**
     * Non-null while a request is held; release clears it, and onAttached will not start a second
     * request while it is set.
     */
    private ImageLoader.ImageContainer imageRequest;
    /**
     * Set only by the search bind and read by onAttached.
     */
    private String photoUrl;

    public PeopleViewHolder(Context context, View itemView) {
        this(context, itemView, 0);
    }

    public PeopleViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        this.context = context;
        this.viewType = viewType;
        card = itemView.findViewById(R.id.card_person);
        avatarView = itemView.findViewById(R.id.personPic);
        initialsView = itemView.findViewById(R.id.teammember_initials);
        nameView = itemView.findViewById(R.id.personName);
        roleView = itemView.findViewById(R.id.personRole);
        countryView = itemView.findViewById(R.id.personCountry);
        colorView = itemView.findViewById(R.id.teammember_color);
        bookmarkButton = itemView.findViewById(R.id.bookmarkButton);
        // These three views are null-checked everywhere they are used, since a layout without
        // their ids yields null from findViewById.
        buttonsView = itemView.findViewById(R.id.teammember_buttons);
        phoneButton = itemView.findViewById(R.id.phone);
        emailButton = itemView.findViewById(R.id.email);

        UiUtils uiUtils = new UiUtils(context);
        uiUtils.applyMediumFont(nameView);
        uiUtils.applyLightFont(roleView);
        uiUtils.applyLightFont(countryView);

        // The listener field is read at tap time, so setClickListener can follow construction;
        // taps on search rows, where member is null, are dropped.
        card.setOnClickListener(v -> {
            if (clickListener != null && member != null) {
                clickListener.onMemberClick(member);
            }
        });
        if (phoneButton != null) {
            // ACTION_DIAL opens the dialer with the number filled in and places no call; bindRow
            // shows this button only for a non-empty phone.
            phoneButton.setOnClickListener(v -> context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + member.getPhone()))));
        }
        if (emailButton != null) {
            emailButton.setOnClickListener(v -> uiUtils.sendEmail(member.getEmail(), ""));
        }
    }

    public void setClickListener(OnMemberClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bind(TeamMemberCustom member) {
        // With no colour, the colour strip stays hidden.
        bindRow(member, null);
    }

    /**
     * Shows the member; memberDetails is the colour of the member's group, or null for none.
     */
    public void bindRow(TeamMemberCustom member, String memberDetails) {
        this.member = member;
        nameView.setText(member.getName());
        roleView.setText(member.getRole());
        String country = TeamMemberCustom.Companion.getTeamMemberCountryName(member);
        countryView.setText(country);
        // Null and empty country names both hide the view rather than leave an empty line.
        countryView.setVisibility(country == null || country.isEmpty() ? View.GONE : View.VISIBLE);

        // Hidden first so that a recycled row does not keep the previous member's strip.
        // parseColor takes forms such as "#FF0000". Anything it rejects throws
        // IllegalArgumentException, which is logged, and the strip stays hidden.
        colorView.setVisibility(View.INVISIBLE);
        if (memberDetails != null) {
            try {
                colorView.setBackgroundColor(Color.parseColor(memberDetails));
                colorView.setVisibility(View.VISIBLE);
            } catch (IllegalArgumentException e) {
                Logger.log("not a colour: " + memberDetails);
            }
        }

        // Binds the bookmark to the member's content only when there is a content id and the
        // context is an ActivityBaseMenu. Otherwise the bookmark is reset with null content, so a
        // recycled row never keeps the previous member's bookmark.
        if (member.getContent() != null && member.getContent().getIdContent() != null && context instanceof ActivityBaseMenu) {
            bookmarkButton.setAssociatedContent(member.getContent().getIdContent(), (ActivityBaseMenu) context, member);
        } else {
            bookmarkButton.setAssociatedContent(null, bookmarkButton.getActivity(), null);
        }
        if (phoneButton != null) {
            phoneButton.setVisibility(member.getPhone() == null || member.getPhone().isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (emailButton != null) {
            emailButton.setVisibility(member.getEmail() == null || member.getEmail().isEmpty() ? View.GONE : View.VISIBLE);
        }
        loadPhoto(member);
    }

    private void loadPhoto(final TeamMemberCustom member) {
        // Cancels the earlier member's request so that its late response cannot put the old photo
        // on this row.
        release();
        initialsView.setText(TeamMemberCustom.Companion.getNameInitials(member.getName()));
        // Initials stay visible when there is no picture id, while the photo loads, and after a
        // failed load.
        initialsView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.GONE);
        if (member.getIdPicture() == null || member.getIdPicture().isEmpty()) {
            return;
        }
        // getFileURL turns the picture id into the address that the image loader fetches.
        imageRequest = APIApplication.getInstance().getImageLoader().get(TeamMemberCustom.Companion.getFileURL(member.getIdPicture()),
                new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // The first, immediate answer has no bitmap when the image isn't cached.
                        if (response.getBitmap() != null) {
                            avatarView.setImageBitmap(response.getBitmap());
                            avatarView.setVisibility(View.VISIBLE);
                            initialsView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log("error loading image " + member.getIdPicture());
                    }
                });
    }

    /**
     * A person found by the portfolio search: name and role; the photo loads once the row is
     * attached (onAttached).
     */
    public void bind(SearchResult result) {
        // Cancels any member photo request and clears member, so card taps on this row report
        // nothing.
        release();
        member = null;
        // The request itself waits for onAttached, so rows that are bound but never attached fetch
        // nothing.
        photoUrl = result.getPhotoUrl();
        nameView.setText(result.getTitle());
        roleView.setText(result.getContent());
        countryView.setVisibility(View.GONE);
        colorView.setVisibility(View.INVISIBLE);
        bookmarkButton.setVisibility(View.GONE);
        initialsView.setText(TeamMemberCustom.Companion.getNameInitials(result.getTitle()));
        initialsView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.GONE);
    }

    public void onAttached() {
        // Skips rows with no photo address and rows that already have a request, so repeated
        // attaching does not fetch twice. A new search bind calls release first, which lets the
        // next result load.
        if (photoUrl == null || photoUrl.isEmpty() || imageRequest != null) {
            return;
        }
        imageRequest = APIApplication.getInstance().getImageLoader().get(photoUrl, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    avatarView.setImageBitmap(response.getBitmap());
                    avatarView.setVisibility(View.VISIBLE);
                    initialsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the initials stay in place.
                Logger.log("error loading image " + photoUrl);
            }
        });
    }

    public void showButtons() {
        // Only shows the buttons; nothing in this holder hides them again on rebind.
        if (buttonsView != null) {
            buttonsView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBookmark() {
        bookmarkButton.setVisibility(View.GONE);
    }

    /**
     * Stops loading the photo of the member shown before.
     */
    public void release() {
        // Nulled after cancelling so onAttached can start a fresh request for the next bound
        // result.
        if (imageRequest != null) {
            imageRequest.cancelRequest();
            imageRequest = null;
        }
    }
}
