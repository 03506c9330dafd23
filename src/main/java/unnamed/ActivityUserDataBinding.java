/*
 * Gives typed, checked access to the user data screen. inflate builds the view tree and bind looks
 * up the header texts, the two data buttons, the switch container and its two switches by id. bind
 * either returns a binding whose fields are all non-null or throws, so callers never check the
 * fields themselves. The root must be a CustomDrawerLayout, and getRoot returns it as that type.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.ui.CustomDrawerLayout;

/** View binding for res/layout/activity_user_data.xml, written as the view binding generator writes it. */
public final class ActivityUserDataBinding implements ViewBinding {
  @NonNull
  private final CustomDrawerLayout rootView;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerText;

  /**
   * Filled from the view with id show_data_title, and captionText from show_data_paragraph, so the
   * field names do not match their ids.
   */
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final Button removeDataButton;

  @NonNull
  public final Button requestDataButton;

  /**
   * Filled from show_data_container; the two switches below come from ids check_box_birthday and
   * check_box_anniversary, but they are SwitchCompat views.
   */
  @NonNull
  public final LinearLayout switchesContainer;

  @NonNull
  public final SwitchCompat birthdaySwitch;

  @NonNull
  public final SwitchCompat anniversarySwitch;

  private ActivityUserDataBinding(@NonNull CustomDrawerLayout rootView, @NonNull TextView headerTitle,
      @NonNull TextView headerText, @NonNull TextView subtitleText, @NonNull TextView captionText,
      @NonNull Button removeDataButton, @NonNull Button requestDataButton,
      @NonNull LinearLayout switchesContainer, @NonNull SwitchCompat birthdaySwitch,
      @NonNull SwitchCompat anniversarySwitch) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.headerText = headerText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.removeDataButton = removeDataButton;
    this.requestDataButton = requestDataButton;
    this.switchesContainer = switchesContainer;
    this.birthdaySwitch = birthdaySwitch;
    this.anniversarySwitch = anniversarySwitch;
  }

  @Override
  @NonNull
  public CustomDrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout_ attributes from the XML are
    // not applied here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates without attaching and then attaches by hand below, so root stays the
    // layout's own root and not the parent that inflate returns when it attaches itself.
    View root = inflater.inflate(R.layout.activity_user_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDataBinding bind(@NonNull View rootView) {
    // Before each lookup, id is set to the id being searched, so after a break it names the first
    // view that was not found.
    int id;
    // The labelled block sends every failed lookup to the single error path after it, and the
    // block returns only when all nine views are found.
    missingId: {
      id = R.id.headerTitle;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // none has the id.
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.show_data_title;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.show_data_paragraph;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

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

      id = R.id.show_data_container;
      LinearLayout switchesContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchesContainer == null) {
        break missingId;
      }

      id = R.id.check_box_birthday;
      SwitchCompat birthdaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (birthdaySwitch == null) {
        break missingId;
      }

      id = R.id.check_box_anniversary;
      SwitchCompat anniversarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (anniversarySwitch == null) {
        break missingId;
      }

      // The cast comes after all nine lookups, so a root of another type throws ClassCastException
      // only once every view has been found.
      return new ActivityUserDataBinding((CustomDrawerLayout) rootView, headerTitle, headerText,
          subtitleText, captionText, removeDataButton, requestDataButton, switchesContainer,
          birthdaySwitch, anniversarySwitch);
    }
    // Turns the id into its resource name, such as package:id/header_text, so the exception names
    // the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
