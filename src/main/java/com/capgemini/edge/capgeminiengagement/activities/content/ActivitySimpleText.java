/*
 * Shows a title and a block of plain text passed in the launching intent, optionally centered.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;

import unnamed.UiUtils;

/**
 * Activity shows the text with a general purpose
 */
public class ActivitySimpleText extends ActivityBaseMenu {



    @BindView(R.id.contentView)
    TextView contentView;

    /**
     * Activity called methods
     */

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_text);
        setupToolbar();
        setupMenu();
        // Binding has to follow setContentView, because the layout must be inflated before
        // contentView can be found in it.
        ButterKnife.bind(this);

        Intent intent = getIntent();


        String title = intent.getStringExtra("PARAMETER_TITLE");
        setToolbarTitle(title);

        // The content extra must be present: a missing one leaves text null, and the replace call
        // below then throws.
        String text = intent.getStringExtra("PARAMETER_CONTENT");

        // Replace \n by new lines
        text = text.replace("\\n", System.getProperty("line.separator"));

        contentView.setText(text);
        UiUtils uiUtils = new UiUtils(this);
        uiUtils.applyRegularFont(contentView);

        // The extra defaults to false, so the layout's own gravity is kept unless the caller
        // explicitly passes true.
        boolean isCentered = intent.getBooleanExtra("PARAMETER_CENTERED", false);
        if (isCentered)
            contentView.setGravity(Gravity.CENTER);


    }

}
