/*
 * Binds a FragmentQuizStart to its inflated layout. The constructor finds the button, headline,
 * description and picture views in source by id and stores them in the fragment's fields, and
 * sends button clicks to onViewClicked. unbind undoes this and may run only once.
 */
package com.capgemini.edge.capgeminiengagement.fragments.quiz;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.views.content.ContentImageView;

public class FragmentQuizStart_ViewBinding implements Unbinder {
	private FragmentQuizStart target;

	/**
	 * Kept apart from target.btButton so unbind can still remove the click listener after the
	 * fragment field has been nulled.
	 */
	private View btButtonView;

	public FragmentQuizStart_ViewBinding(final FragmentQuizStart target, View source) {
		this.target = target;

		View view;
		view =
				Utils.findRequiredView(source, R.id.bt_button, "field 'btButton' and method 'onViewClicked'");
		target.btButton = Utils.castView(view, R.id.bt_button, "field 'btButton'", Button.class);
		btButtonView = view;
		// Butter Knife's debouncing listener drops clicks that arrive in quick succession, so one
		// tap calls onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.onViewClicked();
			}
		});
		target.headlineTextView = Utils.findRequiredViewAsType(source, R.id.quiz_headline_text_view,
				"field 'headlineTextView'", TextView.class);
		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description,
				"field 'tvDescription'", TextView.class);
		target.quizPic =
				Utils.findRequiredViewAsType(source, R.id.quizPic, "field 'quizPic'", ContentImageView.class);
	}

	@Override
	public void unbind() {
		FragmentQuizStart target = this.target;
		// Set to null on the first call, so a second unbind fails here instead of clearing the
		// fields again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btButton = null;
		target.headlineTextView = null;
		target.tvDescription = null;
		target.quizPic = null;

		btButtonView.setOnClickListener(null);
		btButtonView = null;
	}
}
