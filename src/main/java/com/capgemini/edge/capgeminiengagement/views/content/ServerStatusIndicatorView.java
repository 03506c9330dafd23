/*
 * An image view that picks a vertical or circular indicator shape from a type number and tints it
 * with a fixed colour chosen by a status name.
 */
package com.capgemini.edge.capgeminiengagement.views.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.capgemini.edge.capgeminiengage.R;

public class ServerStatusIndicatorView extends AppCompatImageView {

    public ServerStatusIndicatorView(Context context) {
        super(context);
    }

    public ServerStatusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServerStatusIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageByStatusAndType(String status, int type) {
        // A null status leaves both the image and the tint unchanged.
        if (status == null) {
            return;
        }
        // Type 1 selects the vertical drawable; any other value selects the circle.
        if (type == 1) {
            this.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_serverstatus_vertical));
        } else {
            this.setImageDrawable(this.getContext().getDrawable(R.drawable.ic_serverstatus_circle));
        }
        // Matching ignores case. SRC_IN keeps the drawable's shape and replaces its colours with
        // the tint. An unknown name still gets the new drawable, but any colour filter set earlier
        // stays in place.
        switch (status.toLowerCase()) {
            case "green":
                this.setColorFilter(Color.parseColor("#18BC66"), PorterDuff.Mode.SRC_IN);
                break;
            case "red":
                this.setColorFilter(Color.parseColor("#FF304D"), PorterDuff.Mode.SRC_IN);
                break;
            case "orange":
                this.setColorFilter(Color.parseColor("#F8E71C"), PorterDuff.Mode.SRC_IN);
                break;
        }
    }
}
