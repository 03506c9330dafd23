/*
 * Creates item views by inflating a fixed layout resource for both regular and drop-down rows,
 * since the constructor sets both ids to the same layoutId. The LayoutInflater is fetched once
 * from the context. Inflating with attachToRoot false returns the view without adding it to the
 * parent.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Используется для инициализации View через id layout элементу.
 */
public abstract class LayoutCursorAdapter extends BaseCursorAdapter {
    
    private int layoutId;
    private int dropDownLayoutId;
    private LayoutInflater inflater;

    @Deprecated
    public LayoutCursorAdapter(Context context, int layoutId, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.layoutId = layoutId;
        this.dropDownLayoutId = layoutId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(dropDownLayoutId, parent, false);
    }
}
