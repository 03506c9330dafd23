/*
 * Turns a list of StaticContent entries into TextView rows for a ListView, in list order. An entry
 * whose text type is TITLE shows as plain text at 18 sp in the bold font. Any other entry is
 * converted from HTML and shown at 15 sp in the regular font.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.StaticContent;

import java.util.List;

/**
 * The rows of a static page (staticcontent), in the given order: a TITLE entry as a heading, any
 * other entry as its (HTML) text.
 */
public class StaticContentAdapter extends BaseAdapter {

    private final Context context;
    private final List<StaticContent> items;

    public StaticContentAdapter(Context context, List<StaticContent> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public StaticContent getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. The layout's root must be a TextView for this cast to
        // hold.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.list_row_static_content, parent, false));
        StaticContent item = getItem(position);
        UiUtils uiUtils = new UiUtils(context);
        // Both branches set text, size and font, so a reused row never keeps the style of the
        // entry it showed before.
        if ("TITLE".equals(item.getTextType())) {
            row.setText(item.getText());
            row.setTextSize(18);
            uiUtils.applyBoldFont(row);
        } else {
            row.setText(UiUtils.fromHtml(item.getText()));
            row.setTextSize(15);
            uiUtils.applyRegularFont(row);
        }
        return row;
    }
}
