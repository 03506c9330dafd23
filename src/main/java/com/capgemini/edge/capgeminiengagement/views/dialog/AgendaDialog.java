/*
 * Shows one agenda entry in a dialog. Each showAgenda call builds and shows a dialog from the
 * stored builder, using the detail layout and an OK button tinted with colorRes. It then binds
 * that layout's text views onto this object's fields and fills them.
 */
package com.capgemini.edge.capgeminiengagement.views.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;

import java.util.Date;

import unnamed.Agendas;
import com.afollestad.materialdialogs.MaterialDialog;

public class AgendaDialog extends MaterialDialog {

    @BindView(R.id.location)
    TextView locationTextView;

    @BindView(R.id.duration)
    TextView durationTextView;

    @BindView(R.id.type)
    TextView typeTextView;

    @BindView(R.id.date)
    TextView dateTextView;

    @BindView(R.id.subject)
    TextView subjectTextView;

    private MaterialDialog.Builder builder;

    private int colorRes;

    public AgendaDialog(Builder builder, int colorRes) {
        super(builder);
        this.builder = builder;
        this.colorRes = colorRes;
    }

    public void showAgenda(Date date, String from, String to, String location, String type, String subject) {
        // The builder is reused, so each call builds and shows a fresh dialog; the title is set empty so
        // only the custom layout shows.
        View view = builder.title("")
                .customView(R.layout.view_agendadetail, true)
                .positiveText(R.string.app_ok)
                .positiveColorRes(colorRes)
                .show().getCustomView();

        // If the shown dialog has no custom view, nothing is bound, and the text view fields keep
        // whatever the last successful call assigned (null before the first one).
        if (view == null) {
            return;
        }

        // Binding has to come before the setText calls: it assigns all five fields from the newly
        // shown view, so each call writes into the newest dialog's layout.
        ButterKnife.bind(this, view);

        dateTextView.setText(Agendas.formatLongDate(date));
        // Duration is the two times joined, e.g. "09:00" and "10:30" give "09:00 - 10:30".
        durationTextView.setText(from + " - " + to);
        locationTextView.setText(location);
        typeTextView.setText(type);
        subjectTextView.setText(subject);
    }
}
