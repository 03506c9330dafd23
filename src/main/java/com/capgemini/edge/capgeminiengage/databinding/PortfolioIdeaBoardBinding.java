/*
 * Binds the portfolio_idea_board layout: a FrameLayout root holding a header image, two indicator
 * icons, several info and description texts, a mark text and a nested progress container. bind
 * resolves eleven child ids in a fixed order and breaks to a shared error at the first null,
 * throwing NullPointerException with that id's resource name. The root itself doubles as
 * ideaContainer, so the twelve public views of any returned binding are all non-null. inflate only
 * creates the tree, attaches it on request and delegates to bind.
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

/** View binding for res/layout/portfolio_idea_board.xml, written as the view binding generator writes it. */
public final class PortfolioIdeaBoardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView categoryAndDateInfo;

  @NonNull
  public final TextView commentIndicatorInfo;

  @NonNull
  public final ImageView firstIndicatorIcon;

  @NonNull
  public final ImageView headerImage;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout ideaContainer;

  @NonNull
  public final TextView ideaDesc;

  @NonNull
  public final TextView ideaDescTitle;

  @NonNull
  public final TextView ideaMarkWithText;

  /**
   * A nested FrameLayout found by id, distinct from the root and from ideaContainer.
   */
  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final ImageView secondIndicatorIcon;

  @NonNull
  public final TextView secondaryInfo;

  @NonNull
  public final TextView voteUpIndicatorInfo;

  /**
   * Many parameters share the TextView and ImageView types, so the argument order in bind must
   * match this list; a swap would compile and bind the wrong views.
   */
  private PortfolioIdeaBoardBinding(@NonNull FrameLayout rootView, @NonNull TextView categoryAndDateInfo, @NonNull TextView commentIndicatorInfo, @NonNull ImageView firstIndicatorIcon, @NonNull ImageView headerImage, @NonNull FrameLayout ideaContainer, @NonNull TextView ideaDesc, @NonNull TextView ideaDescTitle, @NonNull TextView ideaMarkWithText, @NonNull FrameLayout progressContainer, @NonNull ImageView secondIndicatorIcon, @NonNull TextView secondaryInfo, @NonNull TextView voteUpIndicatorInfo) {
    this.rootView = rootView;
    this.categoryAndDateInfo = categoryAndDateInfo;
    this.commentIndicatorInfo = commentIndicatorInfo;
    this.firstIndicatorIcon = firstIndicatorIcon;
    this.headerImage = headerImage;
    this.ideaContainer = ideaContainer;
    this.ideaDesc = ideaDesc;
    this.ideaDescTitle = ideaDescTitle;
    this.ideaMarkWithText = ideaMarkWithText;
    this.progressContainer = progressContainer;
    this.secondIndicatorIcon = secondIndicatorIcon;
    this.secondaryInfo = secondaryInfo;
    this.voteUpIndicatorInfo = voteUpIndicatorInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortfolioIdeaBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only lends layout params here; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.portfolio_idea_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortfolioIdeaBoardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break leaves it on the failing id for the message below.
    missingId: {
      id = R.id.category_and_date_info;
      TextView categoryAndDateInfo = ViewBindings.findChildViewById(rootView, id);
      if (categoryAndDateInfo == null) {
        break missingId;
      }

      id = R.id.comment_indicator_info;
      TextView commentIndicatorInfo = ViewBindings.findChildViewById(rootView, id);
      if (commentIndicatorInfo == null) {
        break missingId;
      }

      id = R.id.first_indicator_icon;
      ImageView firstIndicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // findChildViewById only searches below the root, so the root is taken as is; no id is
      // assigned, and if idea_desc is missing next the message names idea_desc.
      FrameLayout ideaContainer = (FrameLayout) rootView;

      id = R.id.idea_desc;
      TextView ideaDesc = ViewBindings.findChildViewById(rootView, id);
      if (ideaDesc == null) {
        break missingId;
      }

      id = R.id.idea_desc_title;
      TextView ideaDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (ideaDescTitle == null) {
        break missingId;
      }

      id = R.id.idea_mark_with_text;
      TextView ideaMarkWithText = ViewBindings.findChildViewById(rootView, id);
      if (ideaMarkWithText == null) {
        break missingId;
      }

      id = R.id.progress_container;
      // A view with this id that is not a FrameLayout raises ClassCastException here, not the
      // missing-view error.
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.second_indicator_icon;
      ImageView secondIndicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.secondary_info;
      TextView secondaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (secondaryInfo == null) {
        break missingId;
      }

      id = R.id.vote_up_indicator_info;
      TextView voteUpIndicatorInfo = ViewBindings.findChildViewById(rootView, id);
      if (voteUpIndicatorInfo == null) {
        break missingId;
      }

      // Requires the root to be a FrameLayout; ideaContainer is that same cast object.
      return new PortfolioIdeaBoardBinding((FrameLayout) rootView, categoryAndDateInfo, commentIndicatorInfo, firstIndicatorIcon, headerImage, ideaContainer, ideaDesc, ideaDescTitle, ideaMarkWithText, progressContainer, secondIndicatorIcon, secondaryInfo, voteUpIndicatorInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
