/*
 * Binds one File to a card row showing its name without extension, size, type and icon. A tap on
 * the card reports view for PDFs and download otherwise to the FileActionListener. PDF rows also
 * get a two-item overflow menu. bind stores the file and rebuilds the popup that the click
 * handlers read, so it must run before any click.
 */
package com.capgemini.edge.capgeminiengagement.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.File;
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FormatUtils;
import unnamed.UiUtils;

public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView nameView;
    private TextView typeView;
    private TextView sizeView;
    private ImageView iconView;
    private ImageButton menuButton;
    private FileActionListener listener;
    /**
     * Supplied by whoever creates the holder, and used instead of the item view's context for
     * fonts, strings, icons and the popup.
     */
    private Context context;
    private File file;
    private ListPopupWindow popup;

    public interface FileActionListener {
        public void onAction(File file, FileAction action);
    }

    public enum FileAction {
        download,
        view
    }

    public FileViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        findReferences(itemView);
        ContentCardView card = (ContentCardView) itemView.findViewById(R.id.card_view);
        card.setOnClickListener(this);
        setupAutoSize();
    }

    private void findReferences(View itemView) {
        nameView = (TextView) itemView.findViewById(R.id.file_name);
        typeView = (TextView) itemView.findViewById(R.id.file_type);
        sizeView = (TextView) itemView.findViewById(R.id.file_size);
        iconView = (ImageView) itemView.findViewById(R.id.file_icon);
        menuButton = (ImageButton) itemView.findViewById(R.id.menu_options);
    }

    private void showPopup(View v) {
        popup.show();
    }

    private void onPopupItemClick(AdapterView<?> adapter, View v, int pos, long id) {
        popup.dismiss();
        if (listener == null) return;
        // The menu has only two options, so position 0 means view and any other position means
        // download.
        if (pos == 0) {
            listener.onAction(file, FileAction.view);
        } else {
            listener.onAction(file, FileAction.download);
        }
    }

    private void setupAutoSize() {
        UiUtils ui = new UiUtils(context);
        ui.applyRegularFont(typeView);
        ui.applyRegularFont(sizeView);
        ui.applyMediumFont(nameView);
    }

    private void setupPopup() {
        ArrayList<String> options = new ArrayList<String>(Arrays.asList(
                context.getResources().getString(R.string.file_view),
                context.getResources().getString(R.string.file_download)
        ));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, options);
        popup = new ListPopupWindow(context);
        popup.setAdapter(arrayAdapter);
        popup.setAnchorView(menuButton);
        // Pixel sizes: the 300-wide popup starts 290 left of the anchor's left edge and drops 10
        // pixels below its default place.
        popup.setWidth(300);
        popup.setHorizontalOffset(-290);
        popup.setVerticalOffset(10);
        popup.setOnItemClickListener(this::onPopupItemClick);
    }

    public void bind(File file) {
        this.file = file;
        // The displayed name is the original name with its extension removed, because the
        // extension is shown on its own from getExt.
        nameView.setText(FormatUtils.stripExtension(file.getOrgName()));
        sizeView.setText(FormatUtils.formatSize(file.getSize()));
        typeView.setText(FormatUtils.appendSeparator(file.getExt()));
        iconView.setImageDrawable(FormatUtils.getFileIcon(context, file.getExt()));
        // getExt must be non-null. Only "PDF", in any case, keeps the menu.
        if (!file.getExt().equalsIgnoreCase("PDF")) {
            menuButton.setVisibility(View.GONE);
            // Clearing the click listener also drops the showPopup reference, so a popup built
            // during an earlier PDF bind can no longer be opened from this row.
            menuButton.setOnClickListener(null);
            return;
        }
        setupPopup();
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this::showPopup);
    }

    public void setListener(FileActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) return;
        // The card uses the same PDF test as bind: a PDF file is viewed and any other extension is
        // downloaded.
        if (file.getExt().equalsIgnoreCase("PDF")) {
            listener.onAction(file, FileAction.view);
        } else {
            listener.onAction(file, FileAction.download);
        }
    }

}
