/*
 * Lets the user see which personal data is held, ask for it to be sent or removed, and switch
 * birthday and work anniversary announcements on or off. onCreate inflates the view binding, and
 * setupContent then fills the container with one UserDataFieldFragment per data section, wires
 * both buttons to onClick and shows each switch only when the team member and company settings
 * allow it. Turning a switch on deletes the user's opt-out setting, and turning it off saves one.
 * Both calls run on the io scheduler and finish on the main thread, where a success updates the
 * local store through SettingUserFacade and a failure restores the switch. Every subscription goes
 * into one CompositeDisposable that onDestroy disposes.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingGlobal;
import com.capgemini.edge.capgeminiengagement.api.SettingGlobalCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingUser;
import com.capgemini.edge.capgeminiengagement.api.TeamMember;
import com.capgemini.edge.capgeminiengagement.api.UserDataRequest;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.SettingUserRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.UserDataRequestRepository;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ActivityUserDataBinding;
import unnamed.CurrentUserSettings;
import unnamed.SettingUserFacade;
import unnamed.UiUtils;
import unnamed.UserDataField;
import unnamed.UserDataFieldFragment;

public class ActivityUserData extends ActivityBaseMenu implements View.OnClickListener {

    private ActivityUserDataBinding binding;
    /**
     * Created in the constructor, so it exists before any handler adds to it, and it holds every
     * pending network call until onDestroy.
     */
    private CompositeDisposable disposables;

    public ActivityUserData() {
        disposables = new CompositeDisposable();
    }

    /**
     * Looks up the global opt-out setting for the code, then the current user's setting that
     * points at it, and asks the server to delete that user setting by id. When the user has no
     * such setting, no request is sent.
     */
    private void removeOptOut(final CompoundButton button, String code) {
        final SettingGlobal global = SettingGlobalCustom.getSettingGlobalByTypeAndValue(DataKey.OPTOUTDATA.toString(), code);

        if(global != null) {
            final SettingUser settingUser = SettingUserFacade.findByGlobalId(global.getIdSettingGlobal());

            if (settingUser != null) {
                SettingUserRepository settingUserRepository = new SettingUserRepository();
                // The two-argument subscribe hands both the result and any error to
                // onRemoveOptOutResult, together with the switch and the setting being removed.
                disposables.add(settingUserRepository.deleteSettingUserByIdSettingUser(settingUser.getIdSettingUser())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((_void, t) -> onRemoveOptOutResult(button, settingUser, _void, t)));
            }
        } else {
            // Without a global opt-out setting for this code, an error dialog is shown and the
            // switch goes back to unchecked.
            new UiUtils(this).getDialogBuilder(getString(R.string.error_title), getString(R.string.comment_error_message)).build().show();
            button.setChecked(false);
        }
    }

    private void setupContent() {

        setupToolbar();
        setupBackButton();
        setToolbarTitle(getString(R.string.menu_MyData));

        styleButtons();

        // Removes any UserDataFieldFragment the fragment manager already holds, for instance one
        // restored after the activity was recreated, so the sections are not added a second time.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        for (Fragment f : fragments) {
            if (f instanceof UserDataFieldFragment)
                getSupportFragmentManager().beginTransaction().remove(f).commit();
        }

        // Construct dynamic fields lists
        List<UserDataField> fields = new ArrayList<>();
        // Each field pairs a title with its paragraphs. Fragments are added in list order, so this
        // order is the order shown on screen.
        fields.add(new UserDataField(
                getString(R.string.UserDataField_EmailTitle),
                Arrays.asList(
                        getString(R.string.UserDataField_EmailText1),
                        getString(R.string.UserDataField_EmailText2))));

        fields.add(new UserDataField(
                getString(R.string.UserDataField_YourDeviceTitle),
                Arrays.asList(
                        getString(R.string.UserDataField_YourDeviceText1),
                        getString(R.string.UserDataField_YourDeviceText2),
                        getString(R.string.UserDataField_YourDeviceText3))));

        fields.add(new UserDataField(
                getString(R.string.UserDataField_ContentAccessTitle),
                Arrays.asList(
                        getString(R.string.UserDataField_ContentAccessText1),
                        getString(R.string.UserDataField_ContentAccessText2))));

        fields.add(new UserDataField(
                getString(R.string.UserDataField_LocationTitle),
                Arrays.asList(
                        getString(R.string.UserDataField_LocationText1),
                        getString(R.string.UserDataField_LocationText2))));

        // Generate list fields
        for (UserDataField field : fields) {
            UserDataFieldFragment fragment = UserDataFieldFragment.newInstance(field);
            // All section fragments share the tag "udf" and the same container.
            getSupportFragmentManager().beginTransaction().add(R.id.data_types_container, fragment, "udf").commit();
        }

        // Runs the queued removals and additions at once, rather than on a later pass of the main
        // loop.
        getSupportFragmentManager().executePendingTransactions();

        // Both buttons go to onClick, which tells them apart by view id.
        binding.removeDataButton.setOnClickListener(this);
        binding.requestDataButton.setOnClickListener(this);

        setupBirthdaySwitch();
        setupAnniversarySwitch();
    }

    /**
     * On an error the opt-out still exists on the server, so the switch is unchecked again and a
     * connection error is shown. For example, checking the birthday switch while offline leads
     * here and leaves it unchecked. On success the local copy of the setting is deleted so the
     * local store matches the server.
     */
    private void onRemoveOptOutResult(CompoundButton button, SettingUser settingUser, String s, Throwable t) {
        if (t != null) {
            button.setEnabled(true);
            button.setChecked(false);
            showConnectionError();
            return;
        }

        button.setEnabled(true);
        SettingUserFacade.deleteById(settingUser.getIdSettingUser());
    }

    /**
     * Hides the loading indicator that onClick showed. The alert is chosen only by whether an
     * error arrived, and the Boolean result is not inspected.
     */
    private void onDataRequestResult(Boolean result, Throwable throwable) {
        dismissLoading();

        if(throwable != null) {
            new UiUtils(this).showAlert(getString(R.string.UserData_RequestNotSentTitle), getString(R.string.UserData_RequestNotSent));
        } else {
            new UiUtils(this).showAlert(getString(R.string.UserData_RequestSentTitle), getString(R.string.UserData_RequestSent));
        }
    }

    /**
     * The mirror of onRemoveOptOutResult: an error puts the switch back to checked, and a success
     * stores the setting returned by the server.
     */
    private void onSaveOptOutResult(CompoundButton button, SettingUser result, Throwable t) {
        if (t != null) {
            button.setEnabled(true);
            button.setChecked(true);
            showConnectionError();
            return;
        }

        button.setEnabled(true);
        SettingUserFacade.save(result);
    }

    /**
     * Checked means the user is not opted out, so checking removes the opt-out and unchecking
     * saves one. Only changes made by a press go on, and the switch stays disabled until the
     * result handler enables it again.
     */
    private void onBirthdayToggled(CompoundButton button, boolean isChecked) {
        if (!button.isPressed()) return;

        button.setEnabled(false);
        if (isChecked) {
            removeOptOut(button, SettingGlobalCustom.Value.BIRTHDAY.toString());
        } else {
            saveOptOut(button, SettingGlobalCustom.Value.BIRTHDAY.toString());
        }
    }

    /**
     * Same rule as onBirthdayToggled, applied to the work anniversary opt-out.
     */
    private void onWorkAnniversaryToggled(CompoundButton button, boolean isChecked) {
        if (!button.isPressed()) return;

        button.setEnabled(false);
        if (isChecked) {
            removeOptOut(button, SettingGlobalCustom.Value.WORKANNIVERSARY.toString());
        } else {
            saveOptOut(button, SettingGlobalCustom.Value.WORKANNIVERSARY.toString());
        }
    }

    /**
     * Builds a new user setting that links the current user's id to the global opt-out setting for
     * globalValue, and saves it on the server. Without that global setting an error dialog is
     * shown and the switch is set back to checked.
     */
    private void saveOptOut(CompoundButton button, String globalValue) {

        SettingGlobal global = SettingGlobalCustom.getSettingGlobalByTypeAndValue(DataKey.OPTOUTDATA.toString(), globalValue);

        if (global != null) {
            SettingUser settingUser = new SettingUser();
            settingUser.setIdUser(UserInfo.getInstance().getUser().getIdUser());
            settingUser.setIdSettingGlobal(global.getIdSettingGlobal());

            disposables.add(new SettingUserRepository().saveSettingUser(settingUser)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((settingUser1, throwable) -> onSaveOptOutResult(button, settingUser1, throwable)));
        } else {
            new UiUtils(this).getDialogBuilder(getString(R.string.error_title), getString(R.string.comment_error_message)).build().show();
            button.setChecked(true);
        }
    }

    private void styleButtons() {
        UiUtils uiUtils = new UiUtils(this);
        uiUtils.applyRegularFont(binding.headerTitle);
        uiUtils.applyLightFont(binding.headerText);
        uiUtils.applyMediumFont(binding.removeDataButton);
        uiUtils.applyMediumFont(binding.requestDataButton);
        uiUtils.applyRegularFont(binding.subtitleText);
        uiUtils.applyLightFont(binding.captionText);
    }

    /**
     * The switch appears only when the team member has a birthday and the SHOWBIRTHDAYPOPUP
     * company setting is exactly the string "true". It starts checked when no opt-out setting
     * exists for the user.
     */
    private void setupBirthdaySwitch() {
        TeamMember teamMember = UserInfo.getInstance().getTeamMember();

        if (teamMember == null || teamMember.getBirthday() == null)
            return;

        // Check Company Setting
        SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.SHOWBIRTHDAYPOPUP.toString());

        // Do not show if no setting or setting turned off
        if (setting == null || !setting.getValue().equals("true"))
            return;

        // Whichever switch qualifies makes the shared container visible.
        binding.switchesContainer.setVisibility(View.VISIBLE);
        binding.birthdaySwitch.setVisibility(View.VISIBLE);
        binding.birthdaySwitch.setChecked(CurrentUserSettings.findUserSetting(
                SettingGlobalCustom.Value.BIRTHDAY.toString(),
                DataKey.OPTOUTDATA) == null);

        // The listener is attached after the initial setChecked, so setting the starting state
        // calls no handler.
        binding.birthdaySwitch.setOnCheckedChangeListener(this::onBirthdayToggled);
    }

    /**
     * Same gating as the birthday switch, using the join date and the SHOWANNIVERSARYPOPUP
     * setting.
     */
    private void setupAnniversarySwitch() {
        TeamMember teamMember = UserInfo.getInstance().getTeamMember();

        if (teamMember == null || teamMember.getJoinDate() == null)
            return;

        // Check Company Setting
        SettingCompany setting = SettingCompanyCustom.getSettingCompanyByCode(SettingCompanyCustom.CompanySettings.SHOWANNIVERSARYPOPUP.toString());

        // Do not show if no setting or setting turned off
        if (setting == null || !setting.getValue().equals("true"))
            return;

        binding.switchesContainer.setVisibility(View.VISIBLE);
        binding.anniversarySwitch.setVisibility(View.VISIBLE);
        binding.anniversarySwitch.setChecked(CurrentUserSettings.findUserSetting(
                SettingGlobalCustom.Value.WORKANNIVERSARY.toString(),
                DataKey.OPTOUTDATA) == null);

        binding.anniversarySwitch.setOnCheckedChangeListener(this::onWorkAnniversaryToggled);
    }

    @Override
    public void onClick(View view) {
        showLoading();

        UserDataRequest request = new UserDataRequest();

        // Only the two data buttons map to an action, "remove" or "request".
        if (view.getId() == R.id.button_remove_data) {
            request.setAction("remove");
        } else if (view.getId() == R.id.button_request_data) {
            request.setAction("request");
        }

        // Any other view stops here, before a request is sent.
        if (request.getAction() == null)
            return;

        UserDataRequestRepository userDataRequestRepository = new UserDataRequestRepository();
        // The server's answer, or its error, reaches onDataRequestResult on the main thread.
        disposables.add(userDataRequestRepository.sendUserDataRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((s, t) -> onDataRequestResult(s, t)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before setContentView and setupContent, which read its views.
        binding = ActivityUserDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.setupMenu();
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending request, so no result handler runs on the destroyed
        // screen.
        disposables.dispose();
    }
}
