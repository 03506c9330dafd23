/*
 * Binds the company selection layout: a switch area, a label and the list of companies. Unlike the
 * plain findViewById bindings, bind checks every required view and fails with the resource name of
 * the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the fragment_select_company_vertical layout.
 */
public final class FragmentSelectCompanyVerticalBinding {
  private final View rootView;

  public final RelativeLayout companySwitchLayout;

  public final TextView yourInstancesTextView;

  public final RecyclerView companiesList;

  private FragmentSelectCompanyVerticalBinding(View rootView, RelativeLayout companySwitchLayout,
      TextView yourInstancesTextView, RecyclerView companiesList) {
    this.rootView = rootView;
    this.companySwitchLayout = companySwitchLayout;
    this.yourInstancesTextView = yourInstancesTextView;
    this.companiesList = companiesList;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Inflated with the parent for layout parameters but attached only on request, so parent must be
   * non-null when attachToParent is true.
   */
  public static FragmentSelectCompanyVerticalBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_company_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSelectCompanyVerticalBinding bind(View rootView) {
    // id always holds the view being looked up, so after a break it names the missing one.
    int id = R.id.company_switch_layout;
    // The labelled block breaks out at the first missing view; only when all three are found does
    // it return, otherwise control falls through to the exception below.
    missingId: {
      RelativeLayout companySwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (companySwitchLayout == null) {
        break missingId;
      }
      id = R.id.your_instances_text_view;
      TextView yourInstancesTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourInstancesTextView == null) {
        break missingId;
      }
      id = R.id.companies_list;
      RecyclerView companiesList = ViewBindings.findChildViewById(rootView, id);
      if (companiesList == null) {
        break missingId;
      }
      return new FragmentSelectCompanyVerticalBinding(rootView, companySwitchLayout, yourInstancesTextView, companiesList);
    }
    // With no companies list, for example, the message ends with the full resource name of
    // R.id.companies_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
