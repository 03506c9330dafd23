/*
 * Lets the user edit notification settings for each group. One fragment per company notification
 * group is added to a container, a master switch pushes ON or OFF mode into all of them, and the
 * save button gathers each fragment's user settings and sends them to the server. On success the
 * returned settings are stored in UserInfo; on either outcome the fragments go back to DEFAULT
 * mode. The view fields are bound in onCreate before setupFragments, which uses them.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingUser;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.repository.SettingUserRepository;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;

import java.util.ArrayList;
import java.util.List;

import unnamed.NotificationSettingsFragment;
import unnamed.UiUtils;

public class ActivityNotificationsSettings extends ActivityBaseMenu implements View.OnClickListener, NotificationSettingsFragment.Listener {
  @BindView(R.id.notificationsSaveButton)
  Button saveNotificationsButton;

  @BindView(R.id.notificationSwitch)
  SwitchCompat turnAllNotificationSwitch;

  @BindView(R.id.notificationSwitchText)
  TextView notificationSwitchText;

  /**
   * Only the save request is tracked; onDestroy disposes it if it is still running.
   */
  private Disposable subscription;

  /**
   * Settings fragments the manager already holds, for example ones restored after recreation, are
   * removed in the same transaction that adds fresh ones, so the groups are not duplicated.
   */
  private void setupFragments() {
    Fragment fragment;

    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    List<Fragment> fragments = fragmentManager.getFragments();

    for (Fragment fragment1: fragments) {
      fragment = fragment1;
      if (fragment instanceof NotificationSettingsFragment) {
        fragmentTransaction.remove(fragment1);
      }
    }

    NotificationSettingsFragment groupFragment;
    for (SettingCompany group : SettingCompanyCustom.getSettingsCompanyListByType(DataKey.NOTIFICATIONGROUP.toString())) {
      groupFragment = NotificationSettingsFragment.newInstance(group.getIdSettingCompany());
      groupFragment.setListener(this);
      fragmentTransaction.add(R.id.notification_groups_settings_container, groupFragment);
    }

    fragmentTransaction.commit();
    setToolbarTitle(getString(R.string.notifications_settings));
    setupSwitch();

    saveNotificationsButton.setText(getString(R.string.notifications_save));
    saveNotificationsButton.setOnClickListener(this);
    setupToolbar();
  }

  /**
   * The list returned by the server replaces the cached user settings.
   */
  private void onSettingsSaved(ArrayList<SettingUser> settingsUser) {
    UserInfo.getInstance().setSettingsUser(settingsUser);
    resetFragmentStates();
    dismissLoading();
  }

  private void onSaveError(Throwable throwable) {
    dismissLoading();
    new UiUtils(ActivityNotificationsSettings.this).showAlert(getString(R.string.notifications_errorSavingSettingsTitle), getString(R.string.notifications_errorSavingSettings));
    handleError(throwable);
    resetFragmentStates();
  }

  /**
   * Collects settings from every attached NotificationSettingsFragment, in the manager's order;
   * with no groups, an empty list is still sent.
   */
  private void saveSettings() {
    ArrayList<SettingUser> settings = new ArrayList<>();
    showLoading();

    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for (Fragment fragment: fragments) {
      if (fragment instanceof NotificationSettingsFragment) {
        settings.addAll(((NotificationSettingsFragment)fragment).collectUserSettings());
      }
    }

    subscription = new SettingUserRepository()
      .saveSettingsUser(settings)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(
        settingsUser -> onSettingsSaved(settingsUser),
        throwable -> onSaveError(throwable)
      );
  }

  private void setupSwitch() {
    turnAllNotificationSwitch.setOnClickListener(this);
    new UiUtils(this).tintSwitch(turnAllNotificationSwitch, this);
    notificationSwitchText.setText(R.string.switch_turn_on_all_notifications);
    notificationSwitchText.setTypeface(new UiUtils(this).getRegularFont());
  }

  private void resetFragmentStates() {
    applyFragmentState(NotificationSettingsFragment.Mode.DEFAULT);
  }

  /**
   * Only NotificationSettingsFragment instances are changed; other fragments in the manager are
   * left alone.
   */
  private void applyFragmentState(NotificationSettingsFragment.Mode state) {
    List<Fragment> fragments = getSupportFragmentManager().getFragments();

    for (Fragment fragment : fragments) {
      if (fragment instanceof NotificationSettingsFragment) {
        NotificationSettingsFragment groupFragment = (NotificationSettingsFragment) fragment;
        groupFragment.applyMode(state);
      }
    }
  }

  @Override
  public void onCheckedChanged(boolean groupEnabled) {
    if (!groupEnabled) {
      turnAllNotificationSwitch.setChecked(false);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.notificationsSaveButton:
        saveSettings();
        break;
      case R.id.notificationSwitch:
        if (turnAllNotificationSwitch.isChecked()) {
          notificationSwitchText.setTextColor(getResources().getColor(android.R.color.black));
        }
        else {
          notificationSwitchText.setTextColor(getResources().getColor(R.color.fontColorSecondaryGray));
        }
        applyFragmentState(turnAllNotificationSwitch.isChecked() ? NotificationSettingsFragment.Mode.ON : NotificationSettingsFragment.Mode.OFF);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notifications_settings);
    // Binding must follow setContentView so the annotated fields find their views, and precede
    // setupFragments, which uses them.
    ButterKnife.bind(this);
    super.setupMenu();
    setupFragments();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    if (subscription != null && !subscription.isDisposed()) {
      subscription.dispose();
    }
  }
}
