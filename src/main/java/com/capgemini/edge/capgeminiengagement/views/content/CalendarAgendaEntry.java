/*
 * Draws one calendar agenda item as a tinted box with a subject label and an optional facilitator
 * icon, and reports clicks on the box to a listener. initView tints the background and the four
 * border strips with the user's primary colour at fixed alpha values. setEntry adds a stronger
 * tint for one entry type and shows the icon when the entry has a target audience. Icon sizing and
 * the subject's line limit are worked out after layout, through a posted runnable and a one-shot
 * layout listener, because both need measured sizes.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.Agenda;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

import androidx.core.graphics.ColorUtils;
import unnamed.LayerIcons;
import unnamed.UiUtils;

public class CalendarAgendaEntry extends LinearLayout {

    View root;
    Context context;
    Agenda entry;
    TextView subjectView;

    public interface AgendaEntryListener { void onEntrySelected(Agenda e); };
    private AgendaEntryListener eventListener;

    public CalendarAgendaEntry(Context ctx){
        super(ctx);
        initView(ctx);
    }

    public CalendarAgendaEntry(Context ctx, AttributeSet attrs){
        super(ctx, attrs);
        initView(ctx);
    }

    public CalendarAgendaEntry(Context ctx, AttributeSet attrs, int defStyles){
        super(ctx, attrs, defStyles);
        initView(ctx);
    }

    private void initView(Context ctx) {
        this.context = ctx;
        this.root = LinearLayout.inflate(ctx, R.layout.view_calendaragendaentry, this);

        // setAlphaComponent takes alpha from 0 to 255, so 51 gives about 20% opacity for the fill
        // and 120 gives about 47% for the border strips.
        int colorBackground = ColorUtils.setAlphaComponent(UserInfo.getInstance().getPrimaryColorHex(), 51);
        int colorBorder = ColorUtils.setAlphaComponent(UserInfo.getInstance().getPrimaryColorHex(), 120);

        root.setBackgroundColor(colorBackground);
        root.findViewById(com.yalantis.ucrop.R.id.top).setBackgroundColor(colorBorder);
        root.findViewById(com.yalantis.ucrop.R.id.bottom).setBackgroundColor(colorBorder);
        root.findViewById(R.id.left).setBackgroundColor(colorBorder);
        root.findViewById(R.id.right).setBackgroundColor(colorBorder);

        subjectView = (TextView)root.findViewById(R.id.entrytext);

        UiUtils uiUtils = new UiUtils(ctx);
        uiUtils.applyMediumFont(subjectView);

        // The whole inflated box is the click target, not just the subject text.
        root.setOnClickListener(this::onEntryClick);
    }

    public Agenda getEntry() {
        return entry;
    }

    /**
     * The entry must be non-null and have a non-null type, because applyTypeColor reads its type
     * without a check.
     */
    public void setEntry(Agenda entry) {
        this.entry = entry;
        applyTypeColor();
        loadFacilitatorIcon();
    }

    private void onEntryClick(View v){
        if (eventListener == null)
            return;
        eventListener.onEntrySelected(entry);
    }

    public void setOnEventListener(AgendaEntryListener listener){
        eventListener = listener;
    }

    /**
     * Only entries whose type has intValue1 of 1 get the stronger fill: alpha 102, about 40%, in
     * place of the 51 set in initView. Other types keep the lighter fill.
     */
    private void applyTypeColor(){
        if (entry.getType().getIntValue1() != 1)
            return;

        int colorBackground = ColorUtils.setAlphaComponent(UserInfo.getInstance().getPrimaryColorHex(), 102);
        root.setBackgroundColor(colorBackground);
    }

    /**
     * An entry with no target audience returns early, so the icon keeps the visibility it already
     * had.
     */
    private void loadFacilitatorIcon(){
        if (entry.getTargetAudience() == null)
            return;
        ImageView facilitatorIcon = (ImageView) root.findViewById(R.id.facilitator_icon);
        // Posting puts the resize after layout, when root and the icon have measured sizes to
        // compare.
        root.post(() -> resizeIcon(facilitatorIcon));
        facilitatorIcon.setVisibility(View.VISIBLE);
        facilitatorIcon.setImageDrawable(LayerIcons.facilitatorIcon());
    }

    // Resize the icon relative to the size of the entry
    private void resizeIcon(ImageView icon){
        // Example: a 100 px tall entry with a 90 px icon gives a height ratio of 0.9, which is
        // over 0.85, so the subject is cut to one line. A 60 px icon in a 150 px wide entry gives
        // a width ratio of 0.4, so the icon is set to dpToPx(40) square.
        int targetWidth = root.getMeasuredWidth();
        int targetHeight = root.getMeasuredHeight();
        float heightRatio = (float)icon.getMeasuredHeight() / targetHeight;
        float widthRatio = (float)icon.getMeasuredWidth() / targetWidth;

        if (heightRatio > 0.85) { // Make sure to have 1 line only for small agendas
            subjectView.setMaxLines(1);
            return;
        }
        if (widthRatio <= 0.3 )
            return;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();

        // Width and height get the same value, keeping the icon square. Because the ratio is
        // multiplied by 100, a ratio of 0.3 to 1 gives 30 to 100 dp.
        layoutParams.width = layoutParams.height = UiUtils.dpToPx(context,(int)(widthRatio * 100));
    }


    public void setSubject(String subject){
        subjectView.setText(subject);
        // The line count needs the laid-out height, so it is read in a global layout callback, and
        // the listener removes itself after the first pass.
        subjectView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Integer division keeps only whole lines. For example, a height of 70 px with a
                // line height of 24 px gives 2 lines. This and resizeIcon can both set max lines,
                // and whichever runs later decides the result.
                int lines = subjectView.getHeight() / subjectView.getLineHeight();
                subjectView.setMaxLines(lines);
                subjectView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }
}
