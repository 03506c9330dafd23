/*
 * Binds FragmentAnswerAction's views: it looks up bt_action and ll_answer_action in the source
 * view and routes button clicks to submit through a debouncing listener. unbind clears both fields
 * and the click listener, and throws if it is called a second time.
 */
package com.capgemini.edge.capgeminiengagement.fragments.bot;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class FragmentAnswerAction_ViewBinding implements Unbinder {
  private FragmentAnswerAction target;

  /**
   * Held so unbind can detach the click listener even after the target's field is cleared.
   */
  private View viewBtAction;

  public FragmentAnswerAction_ViewBinding(final FragmentAnswerAction target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_action, "field 'bt_action' and method 'submit'");
    target.bt_action = Utils.castView(view, R.id.bt_action, "field 'bt_action'", Button.class);
    viewBtAction = view;
    // The debouncing listener drops clicks that arrive in quick succession, so submit runs once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.ll_answer_action = Utils.findRequiredViewAsType(source, R.id.ll_answer_action, "field 'll_answer_action'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FragmentAnswerAction target = this.target;
    // A second unbind finds target null and fails rather than silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_action = null;
    target.ll_answer_action = null;

    viewBtAction.setOnClickListener(null);
    viewBtAction = null;
  }
}
