/*
 * Shows a dialog fragment with an image, a bold title and an HTML message in the regular font,
 * closed by its OK button. newInstance packs the values into the fragment's arguments.
 * onCreateView reads them back each time the view is built, so the content survives the system
 * recreating the fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.capgemini.edge.capgeminiengage.R;

/**
 * The greeting popup of a company setting (birthday, work anniversary): an image, a title and a
 * message, closed with OK.
 */
public class SettingPopupDialog extends DialogFragment {

    private static final String ID_SETTING_COMPANY = "ID_SETTING_COMPANY";
    private static final String IMAGE = "IMAGE";
    private static final String TITLE = "TITLE";
    private static final String MESSAGE = "MESSAGE";

    /**
     * image is a drawable resource id. The setting id is stored in the arguments beside the shown
     * values.
     */
    public static SettingPopupDialog newInstance(String idSettingCompany, int image, String title, String message) {
        Bundle arguments = new Bundle();
        arguments.putString(ID_SETTING_COMPANY, idSettingCompany);
        arguments.putInt(IMAGE, image);
        arguments.putString(TITLE, title);
        arguments.putString(MESSAGE, message);
        SettingPopupDialog dialog = new SettingPopupDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setting_popup, container, false);
        // requireArguments throws if the dialog was created without newInstance.
        Bundle arguments = requireArguments();
        ((ImageView) view.findViewById(R.id.popup_image)).setImageResource(arguments.getInt(IMAGE));
        TextView title = view.findViewById(R.id.popup_title);
        TextView message = view.findViewById(R.id.popup_message);
        title.setText(arguments.getString(TITLE));
        // A missing message falls back to an empty string before the HTML conversion, so the text
        // view gets empty text.
        message.setText(UiUtils.fromHtml(arguments.getString(MESSAGE, "")));
        UiUtils uiUtils = new UiUtils(requireContext());
        uiUtils.applyBoldFont(title);
        uiUtils.applyRegularFont(message);
        view.findViewById(R.id.popup_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
