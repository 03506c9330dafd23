package com.capgemini.edge.capgeminiengagement.activities.content;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

import unnamed.PageRegionDecoder;
import unnamed.PdfPageAdapter;

/**
 * Shows a downloaded PDF (PARAMETER_PATH, title PARAMETER_TITLE) as a list of its pages; a tapped
 * page opens alone over the list, where it can be zoomed, until back is pressed.
 */
public class ActivityPDFView extends ActivityBaseMenu implements PdfPageAdapter.PageClickListener
{
    /** The zoomed page is rendered at this many pixels per PDF point. */
    private static final float ZOOM_SCALE = 4f;

    private File file;
    private SubsamplingScaleImageView pageView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        setupToolbar();
        setupBackButton();

        String title = getIntent().getStringExtra("PARAMETER_TITLE");
        setToolbarTitle(title != null ? title : "");

        // PARAMETER_PATH is required: File rejects a null path with a NullPointerException.
        file = new File(getIntent().getStringExtra("PARAMETER_PATH"));

        RecyclerView pages = findViewById(R.id.pdf_pages);
        pages.setLayoutManager(new LinearLayoutManager(this));
        pages.setAdapter(new PdfPageAdapter(file, this));

        pageView = findViewById(R.id.pdf_page_zoom);
    }

    @Override
    public void onPageClick(int page)
    {
        // The factory captures the tapped page, so each tap replaces the decoder. It is set before
        // setImage because the view creates its decoder when the image is loaded.
        pageView.setRegionDecoderFactory(() -> new PageRegionDecoder(page, file, ZOOM_SCALE));
        // The source is the PDF file itself; the page to render comes from the decoder.
        pageView.setImage(ImageSource.uri(file.getAbsolutePath()));
        pageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes a zoomed page, and recycle frees its tiles. Only when no page is shown
        // does back leave the activity.
        if (pageView.getVisibility() == View.VISIBLE)
        {
            pageView.recycle();
            pageView.setVisibility(View.GONE);
        }
        else
            super.onBackPressed();
    }
}
