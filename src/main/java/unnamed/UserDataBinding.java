/*
 * Binds the activity_user_data layout to typed view references. inflate creates the layout
 * detached, adds it to the parent when asked, then calls bind. bind looks up each required child
 * by id and builds the binding only when every lookup succeeds; otherwise it throws with the
 * missing view's resource name. The root itself must be a CustomDrawerLayout, because bind casts
 * it both for the drawer argument and for the stored root.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomCheckBox;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomDrawerLayout;

public final class UserDataBinding {
  /**
   * Returned by getRoot; the public fields are views found beneath it.
   */
  private final CustomDrawerLayout rootView;

  public final Button removeDataButton;

  public final Button requestDataButton;

  public final CustomCheckBox anniversaryCheckBox;

  public final CustomCheckBox birthdayCheckBox;

  public final TextView introductionText;

  public final LinearLayout showDataContainer;

  public final TextView showDataParagraph;

  public final TextView showDataTitle;

  public final TextView titleText;

  private UserDataBinding(CustomDrawerLayout rootView, Button removeDataButton,
      Button requestDataButton, CustomCheckBox anniversaryCheckBox, CustomCheckBox birthdayCheckBox,
      LinearLayout dataTypesContainer, CustomDrawerLayout drawer, TextView introductionText,
      LinearLayout llContent, ScrollView scrollView2, LinearLayout showDataContainer,
      TextView showDataParagraph, TextView showDataTitle, TextView titleText) {
    this.rootView = rootView;
    this.removeDataButton = removeDataButton;
    this.requestDataButton = requestDataButton;
    this.anniversaryCheckBox = anniversaryCheckBox;
    this.birthdayCheckBox = birthdayCheckBox;
    this.introductionText = introductionText;
    this.showDataContainer = showDataContainer;
    this.showDataParagraph = showDataParagraph;
    this.showDataTitle = showDataTitle;
    this.titleText = titleText;
  }

  public CustomDrawerLayout getRoot() {
    return rootView;
  }

  public static UserDataBinding inflate(LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and then calling addView means the returned binding always
   * wraps the inflated view, whichever flag is passed. A true flag needs a non-null parent, since
   * addView is called on it.
   */
  public static UserDataBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserDataBinding bind(View rootView) {
    // Always holds the last id tried, so after a break it names the view that was missing.
    int id;
    // Every failed lookup breaks out of this labeled block into the error path; reaching the
    // return means every lookup succeeded.
    missingId: {
      id = R.id.button_remove_data;
      Button removeDataButton = ViewBindings.findChildViewById(rootView, id);
      if (removeDataButton == null) {
        break missingId;
      }

      id = R.id.button_request_data;
      Button requestDataButton = ViewBindings.findChildViewById(rootView, id);
      if (requestDataButton == null) {
        break missingId;
      }

      id = R.id.check_box_anniversary;
      CustomCheckBox anniversaryCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (anniversaryCheckBox == null) {
        break missingId;
      }

      id = R.id.check_box_birthday;
      CustomCheckBox birthdayCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (birthdayCheckBox == null) {
        break missingId;
      }

      id = R.id.data_types_container;
      LinearLayout dataTypesContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataTypesContainer == null) {
        break missingId;
      }

      // The root is reused as the drawer instead of being looked up. A root of any other type
      // throws ClassCastException here, before the remaining lookups run.
      CustomDrawerLayout drawer = (CustomDrawerLayout) rootView;

      id = R.id.introduction;
      TextView introductionText = ViewBindings.findChildViewById(rootView, id);
      if (introductionText == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.show_data_container;
      LinearLayout showDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (showDataContainer == null) {
        break missingId;
      }

      id = R.id.show_data_paragraph;
      TextView showDataParagraph = ViewBindings.findChildViewById(rootView, id);
      if (showDataParagraph == null) {
        break missingId;
      }

      id = R.id.show_data_title;
      TextView showDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (showDataTitle == null) {
        break missingId;
      }

      // This id comes from butterknife's R instead of the app's R, so the layout's title view has
      // to carry that id.
      id = butterknife.R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new UserDataBinding((CustomDrawerLayout) rootView, removeDataButton, requestDataButton,
          anniversaryCheckBox, birthdayCheckBox, dataTypesContainer, drawer, introductionText,
          llContent, scrollView2, showDataContainer, showDataParagraph, showDataTitle, titleText);
    }
    // getResourceName turns the numeric id into its full name: a missing introduction view gives a
    // message ending in package:id/introduction.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
