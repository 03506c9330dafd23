/*
 * Wraps an already inflated list_row_portfolio_idea_board_task_list row. bind looks up the
 * checkbox and name views by id and keeps the root. There is no inflate, so the caller inflates
 * the row, and an id missing from that root leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;

/**
 * View binding for the list_row_portfolio_idea_board_task_list layout: one scorecard field, ticked
 * once filled.
 */
public final class PortfolioCheckboxRowBinding {
    private final View rootView;

    public final CheckBox checkbox;

    public final TextView name;

    private PortfolioCheckboxRowBinding(View rootView, CheckBox checkbox, TextView name) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.name = name;
    }

    public View getRoot() {
        return rootView;
    }

    public static PortfolioCheckboxRowBinding bind(View rootView) {
        return new PortfolioCheckboxRowBinding(rootView, rootView.findViewById(R.id.checkbox), rootView.findViewById(R.id.name));
    }
}
