/*
 * Looks up the six required child views of the access request layout once and holds them as final
 * fields. bind checks each id in turn and updates id before each lookup. On the first missing
 * view, the labeled break jumps out with id naming that view, and the method throws a
 * NullPointerException carrying its resource name. inflate creates the layout without a parent and
 * binds it in one step.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the activity_request_engage_access layout.
 */
public final class RequestEngageAccessBinding {
  private final View rootView;

  public final Toolbar toolbar;

  public final TextView tvTitle;

  public final TextView tvSubject;

  public final Spinner subjectSpinner;

  public final EditText etMessage;

  public final Button btnSubmit;

  private RequestEngageAccessBinding(View rootView, Toolbar toolbar, TextView tvTitle,
      TextView tvSubject, Spinner subjectSpinner, EditText etMessage, Button btnSubmit) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvSubject = tvSubject;
    this.subjectSpinner = subjectSpinner;
    this.etMessage = etMessage;
    this.btnSubmit = btnSubmit;
  }

  public View getRoot() {
    return rootView;
  }

  public static RequestEngageAccessBinding inflate(LayoutInflater inflater) {
    // With a null parent, the root's layout parameters from the XML are not applied; the caller
    // attaches getRoot() itself.
    return bind(inflater.inflate(R.layout.activity_request_engage_access, null, false));
  }

  public static RequestEngageAccessBinding bind(View rootView) {
    int id = R.id.tb_maintoolbar;
    // Each successful lookup falls through to the return. Any break skips the return and lands at
    // the error below.
    missingId: {
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }
      id = R.id.subject_spinner;
      Spinner subjectSpinner = ViewBindings.findChildViewById(rootView, id);
      if (subjectSpinner == null) {
        break missingId;
      }
      id = R.id.et_message;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }
      return new RequestEngageAccessBinding(rootView, toolbar, tvTitle, tvSubject, subjectSpinner,
          etMessage, btnSubmit);
    }
    // Resolves the id of the view that failed. For example, if only the spinner is missing, this
    // gives the spinner's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
