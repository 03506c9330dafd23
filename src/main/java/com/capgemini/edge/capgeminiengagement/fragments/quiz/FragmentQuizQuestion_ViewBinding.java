/*
 * Binds FragmentQuizQuestion's views. It looks up the question number and question text labels,
 * the Next button, the progress bar, the radio group, the time-left label and the constraint
 * layout in the source view, casting each to its declared type. Every lookup is required, so a
 * missing id or a wrong view type fails at bind time rather than later. Clicks on Next go through
 * a debouncing listener to onViewClicked, which runs the rate-then-navigate flow. unbind nulls
 * every bound field on the target and detaches the click listener, and it throws
 * IllegalStateException if it runs twice.
 */
package com.capgemini.edge.capgeminiengagement.fragments.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class FragmentQuizQuestion_ViewBinding implements Unbinder {
  private FragmentQuizQuestion target;

  /**
   * Kept separately so unbind can remove the Next click listener after the target's btNext field
   * has been cleared.
   */
  private View viewBtNext;

  public FragmentQuizQuestion_ViewBinding(final FragmentQuizQuestion target, View source) {
    this.target = target;

    View view;
    target.tvNumberOfQuestion = Utils.findRequiredViewAsType(source, R.id.tv_numer_of_question, "field 'tvNumberOfQuestion'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    // One lookup serves both the btNext field and the onViewClicked click binding.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    // Debouncing drops rapid repeat taps, so one burst cannot rate and then navigate straight
    // away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    FragmentQuizQuestion target = this.target;
    // Clearing target first marks the binding as spent, so any later unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumberOfQuestion = null;
    target.tvQuestion = null;
    target.btNext = null;
    target.progressBar = null;
    target.radioGroup = null;
    target.tvTimeLeft = null;
    target.constraintLayout = null;

    // Detaching the listener stops clicks on the old view from reaching onViewClicked on a
    // fragment whose fields are now null.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
  }
}
