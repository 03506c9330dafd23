/*
 * Builds a vertical list of on/off switches, one per child setting of a parent setting whose id
 * arrives in the fragment arguments, and turns their states into user setting records. newInstance
 * stores the id, onCreate reads it back, and onCreateView loads the child settings, styles the
 * title, builds the switches and sets each one to its default state. The switchesByCompany map is
 * the shared state: buildSwitches fills it, and collectUserSettings and applyMode walk it. User
 * taps reach the optional Listener, while every checked-state change only recolors the switch
 * text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingUser;
import com.capgemini.edge.capgeminiengagement.views.content.ContentTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationSettingsFragment extends Fragment {

    /**
     * Parent setting id read from the arguments in onCreate; used by loadSettings and for the
     * title lookup in onCreateView.
     */
    private String settingCompanyId;
    private ContentTitle titleView;
    /**
     * Child settings of the parent; null until loadSettings runs, so buildSwitches must run after
     * it.
     */
    private List<SettingCompany> settingCompanies;
    //switches keyed by their setting company, for saving user settings
    private HashMap<SettingCompany, SwitchCompat> switchesByCompany = new HashMap<>();
    /**
     * Inflated layout, assigned first in onCreateView so the view lookups in setupTitle and
     * buildSwitches can use it.
     */
    private View rootView;
    private NotificationSettingsFragment.Listener listener;
    /**
     * Created in setupTitle and reused by createSwitch for tinting, so setupTitle must run before
     * buildSwitches.
     */
    private UiUtils styler;

    /**
     * Populates layout
     *
     * @param notificationSectionName section name shown as title
     */
    @SuppressLint("SetTextI18n")
    private void buildSwitches(String notificationSectionName) {
        LinearLayout fragmentNotificationSettingsRootLayout = rootView.findViewById(R.id.fragmentNotificationSettingsRootLayout);
        // Lowers the whole name and then uppercases only its first letter, e.g. "PUSH ALERTS"
        // becomes "Push alerts"; substring(0, 1) needs a non-empty name.
        String str = notificationSectionName.toLowerCase();
        notificationSectionName = str.substring(0, 1).toUpperCase() + str.substring(1);
        titleView.setText(notificationSectionName);

        // properSettingsCounter counts only settings that produced a switch, while
        // notificationSettingsCounter counts every setting visited, including skipped ones.
        int properSettingsCounter = 0;
        int notificationSettingsCounter = 0;
        for (SettingCompany setting : settingCompanies) {
            notificationSettingsCounter++;
            LinearLayout parent = new LinearLayout(getActivity());
            parent.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            parentParams.setMargins(
                    UiUtils.dpToPx(requireActivity(),0),
                    UiUtils.dpToPx(getActivity(),0),
                    UiUtils.dpToPx(getActivity(),0),
                    UiUtils.dpToPx(getActivity(),0)
            );
            // The label is chosen in this order: the setting's own value description; else, when
            // getValue2 is set, the value of the setting it points to, or null if that lookup
            // finds nothing; else a section name looked up by getValue.
            String value;
            if (setting.getValueDescription() == null || setting.getValueDescription().equals("")) {
                if (setting.getValue2() != null) {
                    if (SettingCompanyCustom.getSettingCompanyById(setting.getValue2()) != null) {
                        value = SettingCompanyCustom.getSettingCompanyById(setting.getValue2()).getValue();
                    } else {
                        value = null;
                    }
                } else {
                    value = SettingCompanyCustom.getSectionNameByCode(setting.getValue());
                }
            } else {
                value = setting.getValueDescription();
            }
            // A setting whose label ends up null or empty gets no switch and no map entry, so
            // collectUserSettings and applyMode leave it out.
            if (value != null && !value.equals("")) {
                properSettingsCounter++;
                SwitchCompat switchCompat = createSwitch(value);
                parent.addView(switchCompat);
                switchesByCompany.put(setting, switchCompat);
                // The test uses the count over the full list, so only the last setting in that
                // list skips the divider; with three settings the first two get one and the third
                // does not.
                if (notificationSettingsCounter < settingCompanies.size()) {
                    parent.addView(createDivider());
                }
                parent.setLayoutParams(parentParams);
                fragmentNotificationSettingsRootLayout.addView(parent);
            }
        }
        //if there are no valid settings, hide the whole view
        if (properSettingsCounter == 0) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Retrieves settings company list using id passed in the fragment arguments
     */
    private void loadSettings() {
        settingCompanies = SettingCompanyCustom.getSettingsCompanyListByParentId(settingCompanyId);
    }

    /**
     * Toggles switch color according its state
     */
    private void onSwitchChecked(SwitchCompat switchCompat, CompoundButton buttonView, boolean isChecked) {
        // Runs through the checked-change listener, so it fires both on taps and on setChecked
        // calls made by applyMode.
        if (isChecked) {
            switchCompat.setTextColor(getActivity().getResources().getColor(R.color.Color_Black));
        } else {
            switchCompat.setTextColor(getActivity().getResources().getColor(R.color.fontColorSecondaryGray));
        }
    }

    /**
     * Only reached by a click, so state set from applyMode never notifies the listener; it reports
     * the state after the toggle.
     */
    private void onSwitchClicked(SwitchCompat switchCompat, View v) {
        if (listener != null) {
            listener.onCheckedChanged(switchCompat.isChecked());
        }
    }

    /**
     * Builds a fragment
     *
     * @param parentNotificationSettingCompanyId company id used as filter to retrieve turn on/off preferences
     */
    public static NotificationSettingsFragment newInstance(String parentNotificationSettingCompanyId) {
        NotificationSettingsFragment notificationSettingsFragment = new NotificationSettingsFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onCreate.
        bundle.putString("IDSETTINGCOMPANY", parentNotificationSettingCompanyId);
        notificationSettingsFragment.setArguments(bundle);
        return notificationSettingsFragment;
    }

    private void setupTitle() {
        titleView = rootView.findViewById(R.id.notificationSectionSettings);
        styler = new UiUtils(getActivity());
        styler.applyBoldFont(titleView);
    }

    /**
     * Creates a divider view
     *
     * @return view - divider
     */
    private View createDivider() {
        ImageView divider = new ImageView(getActivity());
        divider.setImageDrawable(getActivity().getDrawable(R.drawable.divider_drawable));
        return divider;
    }

    /**
     * Creates a themed version of android switch compat appcompat widget
     */
    private SwitchCompat createSwitch(String value) {
        final SwitchCompat switchCompat = new SwitchCompat(getActivity());
        switchCompat.setPadding(
                UiUtils.dpToPx(requireActivity(),16),
                UiUtils.dpToPx(getActivity(),16),
                UiUtils.dpToPx(getActivity(),16),
                UiUtils.dpToPx(getActivity(),16)
        );
        switchCompat.setText(value);
        switchCompat.setTypeface(new UiUtils(getContext()).getRegularFont());
        // The tag carries the same label text as the switch.
        switchCompat.setTag(value);
        // Starts gray to match the unchecked state, because the checked-change callback only runs
        // when the state actually changes.
        switchCompat.setTextColor(getActivity().getResources().getColor(R.color.fontColorSecondaryGray));
        styler.tintSwitch(switchCompat, getActivity());
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChecked(switchCompat, buttonView, isChecked));
        switchCompat.setOnClickListener(v -> onSwitchClicked(switchCompat, v));
        return switchCompat;
    }

    public ArrayList<SettingUser> collectUserSettings(){
        ArrayList<SettingUser> settingUsers = new ArrayList<>();
        // HashMap iteration order is unspecified, so the list order need not match the on-screen
        // order; each record stores 1 for checked and 0 for unchecked.
        for (Map.Entry<SettingCompany, SwitchCompat> entry : switchesByCompany.entrySet()) {
            SettingCompany sc = entry.getKey();
            SwitchCompat rb = entry.getValue();
            SettingUser settingUser = new SettingUser();
            settingUser.setIdSettingCompany(sc.getIdSettingCompany());
            settingUser.setValueInt(rb.isChecked() ? 1 : 0);
            settingUsers.add(settingUser);
        }
        return settingUsers;
    }

    public void setListener(NotificationSettingsFragment.Listener l){
        this.listener = l;
    }

    public void resetToDefault(){
        applyMode(Mode.DEFAULT);
    }

    /**
     * DEFAULT restores each switch from the stored user setting for its id, falling back to the
     * company setting's getIntValue2 when none is stored; ON and OFF force every switch the same
     * way.
     */
    public void applyMode(Mode mode){
        for (Map.Entry<SettingCompany, SwitchCompat> entry : switchesByCompany.entrySet()) {
            SettingCompany sc = entry.getKey();
            SwitchCompat rb = entry.getValue();
            SettingUser su = SettingUserHelper.findSettingUser(sc.getIdSettingCompany());
            if(mode == Mode.DEFAULT) {
                if (su != null) {
                    if (su.getValueInt() == 1) {
                        rb.setChecked(true);

                    } else {
                        rb.setChecked(false);
                    }
                } else {
                    if (sc.getIntValue2() == 1) {
                        rb.setChecked(true);
                    } else {
                        rb.setChecked(false);
                    }
                }
            } else {
                // Reached only for ON or OFF, so ON checks the switch and OFF unchecks it.
                rb.setChecked(mode == Mode.ON);
            }
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //get id settings company passed on newInstance
            settingCompanyId = (String) getArguments().getSerializable("IDSETTINGCOMPANY");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate layout
        rootView = inflater.inflate(R.layout.fragment_notifications_settings, container, false);
        setRetainInstance(true);

        // The order matters: the settings list, title view and styler must exist before
        // buildSwitches, and the switches must exist before resetToDefault can set them.
        loadSettings();
        setupTitle();
        // The parent setting's own value serves as the section title.
        buildSwitches(SettingCompanyCustom.getSettingCompanyById(settingCompanyId).getValue());
        resetToDefault();

        //returns populated layout
        return rootView;

    }

    public enum Mode{
        OFF,
        DEFAULT,
        ON
    }
    public interface Listener{
        void onCheckedChanged(boolean newState);
    }
}
