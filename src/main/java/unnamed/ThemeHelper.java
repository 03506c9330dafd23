package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;

/**
 * Gives a screen the current company's colours: the status bar and the main toolbar take its
 * primary colour. Without a known company the app colours stay.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    public static void applyTheme(Activity activity) {
        // Without a company, no primary colour is applied and the theme's colours stay.
        if (UserInfo.getInstance().getCompany() == null) {
            return;
        }
        ColorDrawable primaryColor = UserInfo.getInstance().getPrimaryColor();
        // The status bar gets the primary colour passed through darkenColor with 0.8, so it
        // differs from the toolbar.
        activity.getWindow().setStatusBarColor(UiUtils.darkenColor(primaryColor.getColor(), 0.8f));
        View toolbar = activity.findViewById(R.id.tb_maintoolbar);
        // Screens without the main toolbar get only the status bar colour.
        if (toolbar != null) {
            toolbar.setBackground(primaryColor);
        }
    }
}
