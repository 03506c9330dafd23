/*
 * Binds one FileCompany record to a card row. The row shows its name, size, type, date and icon,
 * plus an optional description and an optional picture fetched through Volley. A tap on the card
 * sends a single action to the CompanyActionListener, and PDF rows also get an overflow menu
 * offering view, download or send by mail. bind sets the shared state (company, imageRequest,
 * popup) that the click handlers and cancelImageLoad then read. So bind must run before any click
 * is handled, and the listener may stay null.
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

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.APIConnection;
import com.capgemini.edge.capgeminiengagement.api.FileCompany;
import com.capgemini.edge.capgeminiengagement.application.APIApplication;
import com.capgemini.edge.capgeminiengagement.views.content.ContentCardView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FormatUtils;
import unnamed.HtmlUtils;
import unnamed.Logger;
import unnamed.UiUtils;

public class CompanyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Receives the company passed to the most recent bind, together with the action the user chose
     * for it.
     */
    public interface CompanyActionListener {
        public void onAction(FileCompany file, CompanyAction action);
    }

    public enum CompanyAction {
        download,
        view,
        sendByMail
    }

    private TextView nameView;
    private TextView typeView;
    private TextView sizeView;
    private TextView descriptionView;
    private TextView createDateView;
    private ImageView iconView;
    private ImageButton menuButton;
    private ImageView viewImageView;
    /**
     * Optional. Every dispatch path returns early when it is null, so a row with no listener
     * ignores both card taps and menu choices.
     */
    private CompanyActionListener listener;
    private FileCompany company;
    private ListPopupWindow popup;
    /**
     * Handle to the Volley image request in flight, kept so that a later bind or cancelImageLoad
     * can stop it before this holder shows another company.
     */
    private ImageLoader.ImageContainer imageRequest;

    public CompanyViewHolder(View itemView) {
        super(itemView);
        findReferences(itemView);
        ContentCardView card = (ContentCardView) itemView.findViewById(R.id.card_view);
        card.setOnClickListener(this);
        setupAutoSize();
    }

    private void findReferences(View itemView) {
        nameView = (TextView) itemView.findViewById(R.id.file_name);
        typeView = (TextView) itemView.findViewById(R.id.file_type);
        sizeView = (TextView) itemView.findViewById(R.id.file_size);
        descriptionView = (TextView) itemView.findViewById(R.id.file_description);
        descriptionView.setVisibility(View.GONE);
        createDateView = (TextView) itemView.findViewById(R.id.file_create_date);
        iconView = (ImageView) itemView.findViewById(R.id.file_icon);
        menuButton = (ImageButton) itemView.findViewById(R.id.menu_options);
        viewImageView = (ImageView) itemView.findViewById(R.id.file_view_image);
        viewImageView.setVisibility(View.GONE);
    }

    private void loadImage(String id) {
        // Cancelling and clearing first stops a recycled holder from showing the previous
        // company's picture, including a late response to the old request.
        cancelImageLoad();
        viewImageView.setVisibility(View.GONE);
        viewImageView.setImageDrawable(null);
        // A null id leaves the image view hidden and makes no network request.
        if (id == null) return;
        ImageLoader loader = APIApplication.getInstance().getImageLoader();
        // The id is appended directly to the base from getImageURL with nothing in between, so
        // that base must already end with the separator the server expects.
        String url = APIConnection.getInstance().getImageURL() + id;
        imageRequest = loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isCached) {
                // Volley's ImageLoader can call onResponse with a null bitmap while the request is
                // still running, so the view stays hidden until a real bitmap arrives.
                if (response.getBitmap() == null) return;
                viewImageView.setVisibility(View.VISIBLE);
                viewImageView.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error is only logged, and the picture stays hidden.
                Logger.logError("Error on loading image ", error);
            }
        });
    }

    private void showPopup(View v) {
        popup.show();
    }

    private void onPopupItemClick(AdapterView<?> adapter, View v, int pos, long id) {
        popup.dismiss();
        if (listener == null) return;
        // Positions follow the option order built in setupPopup: 0 is view, 1 is download, 2 is
        // send by mail. Reordering that list without changing this switch sends the wrong action,
        // and any other position does nothing.
        switch (pos) {
            case 0:
                listener.onAction(company, CompanyAction.view);
                break;
            case 1:
                listener.onAction(company, CompanyAction.download);
                break;
            case 2:
                listener.onAction(company, CompanyAction.sendByMail);
                break;
        }
    }

    private void setupAutoSize() {
        UiUtils ui = new UiUtils(typeView.getContext());
        ui.applyMediumFont(typeView);
        ui.applyMediumFont(sizeView);
        ui.applyMediumFont(createDateView);
        ui.applyMediumFont(descriptionView);
        ui.applyMediumFont(nameView);
    }

    private void setupPopup() {
        Context context = menuButton.getContext();
        ArrayList<String> options = new ArrayList<String>(Arrays.asList(
                context.getString(R.string.file_view),
                context.getString(R.string.file_download),
                context.getString(R.string.send_by_email)
        ));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, options);
        popup = new ListPopupWindow(context);
        popup.setAdapter(arrayAdapter);
        popup.setAnchorView(menuButton);
        // All sizes are in pixels. The 300-wide popup starts 290 to the left of the anchor's left
        // edge, so it ends 10 pixels right of that edge and sits 10 pixels lower than its default
        // place.
        popup.setWidth(300);
        popup.setHorizontalOffset(-290);
        popup.setVerticalOffset(10);
        popup.setOnItemClickListener(this::onPopupItemClick);
    }

    public void bind(FileCompany company) {
        this.company = company;
        nameView.setText(HtmlUtils.unescape(company.getName()));
        sizeView.setText(FormatUtils.formatSize(company.getSize()));
        // Both the type text and the icon come from getType, and later lines call equalsIgnoreCase
        // on it, so it must be non-null.
        typeView.setText(FormatUtils.appendSeparator(company.getType()));
        createDateView.setText(FormatUtils.formatDate(company.getCreatedAt()));
        iconView.setImageDrawable(FormatUtils.getFileIcon(iconView.getContext(), company.getType()));

        // getFileDescription must be non-null. An empty description hides the view.
        if (!company.getFileDescription().isEmpty()) {
            descriptionView.setText(company.getFileDescription());
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        // Runs on every bind, so a company with no image id also clears a picture left over from
        // an earlier bind.
        loadImage(company.getIdImage());

        // Only the type "PDF" (any case, so "pdf" also counts) gets the menu, and each such bind
        // builds a new popup anchored to this row's button.
        if (!company.getType().equalsIgnoreCase("PDF")) {
            menuButton.setVisibility(View.GONE);
            return;
        }
        setupPopup();
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setOnClickListener(this::showPopup);
    }

    public void cancelImageLoad() {
        if (imageRequest == null) return;
        imageRequest.cancelRequest();
    }

    public void setListener(CompanyActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) return;
        // A card tap picks the default action: view for PDF and download for anything else, so
        // type "docx" leads to download.
        if (company.getType().equalsIgnoreCase("PDF")) {
            listener.onAction(company, CompanyAction.view);
        } else {
            listener.onAction(company, CompanyAction.download);
        }
    }

}
