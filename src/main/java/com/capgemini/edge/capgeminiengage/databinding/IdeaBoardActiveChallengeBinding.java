/*
 * Binds the idea_board_active_challenge layout: a FrameLayout root with category title,
 * description and mark texts and an image. bind checks those four child ids in order, jumping to
 * one error path at the first miss, and reuses the root as challengeFrame. Every returned binding
 * thus has non-null views, and challengeFrame and getRoot return the same FrameLayout.
 */
package com.capgemini.edge.capgeminiengage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.capgemini.edge.capgeminiengage.R;

/** View binding for res/layout/idea_board_active_challenge.xml, written as the view binding generator writes it. */
public final class IdeaBoardActiveChallengeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView activeChallengeCategoryTitle;

  @NonNull
  public final TextView challengeDesc;

  /**
   * Same object as the root; it is never looked up among the children.
   */
  @NonNull
  public final FrameLayout challengeFrame;

  @NonNull
  public final TextView challengeMarkWithText;

  @NonNull
  public final ImageView image;

  private IdeaBoardActiveChallengeBinding(@NonNull FrameLayout rootView, @NonNull TextView activeChallengeCategoryTitle, @NonNull TextView challengeDesc, @NonNull FrameLayout challengeFrame, @NonNull TextView challengeMarkWithText, @NonNull ImageView image) {
    this.rootView = rootView;
    this.activeChallengeCategoryTitle = activeChallengeCategoryTitle;
    this.challengeDesc = challengeDesc;
    this.challengeFrame = challengeFrame;
    this.challengeMarkWithText = challengeMarkWithText;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdeaBoardActiveChallengeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached and added by hand; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.idea_board_active_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdeaBoardActiveChallengeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so the exception names the first view that was
    // missing.
    missingId: {
      id = R.id.active_challenge_category_title;
      TextView activeChallengeCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (activeChallengeCategoryTitle == null) {
        break missingId;
      }

      id = R.id.challenge_desc;
      TextView challengeDesc = ViewBindings.findChildViewById(rootView, id);
      if (challengeDesc == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root's own view is taken directly;
      // this step cannot fail and leaves id at challenge_desc.
      FrameLayout challengeFrame = (FrameLayout) rootView;

      id = R.id.challenge_mark_with_text;
      TextView challengeMarkWithText = ViewBindings.findChildViewById(rootView, id);
      if (challengeMarkWithText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root is cast twice, as rootView and as challengeFrame, both giving the same
      // FrameLayout.
      return new IdeaBoardActiveChallengeBinding((FrameLayout) rootView, activeChallengeCategoryTitle, challengeDesc, challengeFrame, challengeMarkWithText, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
