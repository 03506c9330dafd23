package com.capgemini.edge.capgeminiengagement.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;

import java.util.List;

import unnamed.UiUtils;

/**
 * Adapter class used for dynamically loading string data to a recycler view.
 * Extends {@link RecyclerView.Adapter}.
 *
 * see also: {@link RecyclerView}
 */
public class AdapterString extends RecyclerView.Adapter<AdapterString.ViewHolder> {

	/**
	 * The list is held by reference, not copied, so changes made by the caller show up here only
	 * after the caller notifies the adapter.
	 */
	private final List<String> items;

	/**
	 * Constructor used to pass data to the adapter.
	 *
	 * @param items List of items.
	 */
	public AdapterString(final List<String> items) {
		this.items = items;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
		// Inflating with attachToRoot false is required, since RecyclerView attaches row views
		// itself.
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_string, parent, false);
		view.setFocusable(true);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
		holder.name.setText(items.get(position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Inner class used for the view holder.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_name)
		TextView name;

		/**
		 * Constructor used to assign the view to the view holder.
		 *
		 * @param view View.
		 */
		public ViewHolder(final View view) {
			super(view);
			// Binding must run before the font is applied, otherwise name is still null.
			ButterKnife.bind(this, view);
			new UiUtils(view.getContext()).applyMediumFont(name);
		}
	}
}
