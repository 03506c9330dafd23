/*
 * Binds a FragmentAgenda to its inflated layout. The constructor finds each required view in
 * source by id, casts it to the field's type and stores it in the fragment. The next and previous
 * week buttons also get click listeners that call onNextWeekClick and onPreviousWeekClick. unbind
 * nulls all of these fields and detaches the listeners, and may run only once.
 */
package com.capgemini.edge.capgeminiengagement.fragments.visit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

public class FragmentAgenda_ViewBinding implements Unbinder {
	private FragmentAgenda target;

	/**
	 * Saved button views let unbind remove the listeners after the fragment fields are nulled.
	 */
	private View nextWeekBtnView;

	private View previousWeekBtnView;

	public FragmentAgenda_ViewBinding(final FragmentAgenda target, View source) {
		this.target = target;

		View view;
		target.monthName =
				Utils.findRequiredViewAsType(source, R.id.monthName, "field 'monthName'", TextView.class);
		target.recycleWeekView =
				Utils.findRequiredViewAsType(source, R.id.weekView, "field 'recycleWeekView'", RecyclerView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'",
				ProgressBar.class);
		target.wrapperMonthName =
				Utils.findRequiredViewAsType(source, R.id.wrapperMonthName, "field 'wrapperMonthName'",
						RelativeLayout.class);
		target.wrapperDayNames =
				Utils.findRequiredViewAsType(source, R.id.wrapperDayNames, "field 'wrapperDayNames'",
						LinearLayout.class);
		target.content =
				Utils.findRequiredViewAsType(source, R.id.wrapperContent, "field 'content'", LinearLayout.class);
		target.agendaEntriesView =
				Utils.findRequiredViewAsType(source, R.id.agendaEntries, "field 'agendaEntriesView'", FrameLayout.class);
		// Found once and then cast, so the same view serves as both field and click source. The
		// error text names both uses if the id is missing.
		view = Utils.findRequiredView(source, R.id.next_week_btn, "field 'nextWeekBtn' and method 'onNextWeekClick'");
		target.nextWeekBtn =
				Utils.castView(view, R.id.next_week_btn, "field 'nextWeekBtn'", ImageButton.class);
		nextWeekBtnView = view;
		// The debouncing listener drops clicks that arrive in quick succession, so one tap moves
		// one week.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onNextWeekClick();
			}
		});
		view =
				Utils.findRequiredView(source, R.id.previous_week_btn, "field 'previousWeekBtn' and method 'onPreviousWeekClick'");
		target.previousWeekBtn =
				Utils.castView(view, R.id.previous_week_btn, "field 'previousWeekBtn'", ImageButton.class);
		previousWeekBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onPreviousWeekClick();
			}
		});
		target.scrollAgenda =
				Utils.findRequiredViewAsType(source, R.id.scrollAgenda, "field 'scrollAgenda'", NestedScrollView.class);
		// The separators are bound as plain View, with no cast.
		target.sep1 = Utils.findRequiredView(source, R.id.sep1, "field 'sep1'");
		target.sep3 = Utils.findRequiredView(source, R.id.sep3, "field 'sep3'");
	}

	@Override
	public void unbind() {
		FragmentAgenda target = this.target;
		// target is cleared on the first call, so unbinding twice throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.monthName = null;
		target.recycleWeekView = null;
		target.progressBar = null;
		target.wrapperMonthName = null;
		target.wrapperDayNames = null;
		target.content = null;
		target.agendaEntriesView = null;
		target.nextWeekBtn = null;
		target.previousWeekBtn = null;
		target.scrollAgenda = null;
		target.sep1 = null;
		target.sep3 = null;

		// Detaching the listeners means the buttons no longer hold a path back to the fragment
		// through the click callbacks.
		nextWeekBtnView.setOnClickListener(null);
		nextWeekBtnView = null;
		previousWeekBtnView.setOnClickListener(null);
		previousWeekBtnView = null;
	}
}
