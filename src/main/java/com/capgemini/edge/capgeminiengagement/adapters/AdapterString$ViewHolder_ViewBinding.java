/*
 * Looks up the TextView with id tv_name in the row view and stores it in the holder's name field
 * on construction, then clears that field and its own target reference on unbind. Because the
 * target reference is cleared, a second unbind call throws IllegalStateException.
 */
package com.capgemini.edge.capgeminiengagement.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.capgemini.edge.capgeminiengage.R;

/**
 * ViewHolder binding object.
 */
public class AdapterString$ViewHolder_ViewBinding implements Unbinder {

	private AdapterString.ViewHolder target;

	@UiThread
	public AdapterString$ViewHolder_ViewBinding(final AdapterString.ViewHolder target, final View source) {
		this.target = target;
		target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		final AdapterString.ViewHolder target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		target.name = null;
	}
}
