/*
 * Shows the user's notifications for the current company in a list, grouped under company-defined
 * headers when a company setting asks for it, and lets the user toggle push notifications, open a
 * notification, or mark it read. onCreate builds the views, then setupListeners creates the
 * adapter over the shared notificationItems list, which rebuildItems refills in place so
 * notifyDataSetChanged can redraw it. Toggling saves a device record and stores the result in
 * preferences. Opening resolves intents and starts them, then marks the notification read, which
 * chains a server call, a header update, a user-info reload on an io thread and a list rebuild
 * back on the main thread.
 */
package com.capgemini.edge.capgeminiengagement.activities.content;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.base.ActivityBaseMenu;
import com.capgemini.edge.capgeminiengagement.api.Notification;
import com.capgemini.edge.capgeminiengagement.api.SettingCompany;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom.CompanySettings;
import com.capgemini.edge.capgeminiengagement.api.UserDevice;
import com.capgemini.edge.capgeminiengagement.api.UserDeviceRepository;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.UserInfoResult;
import com.capgemini.edge.capgeminiengagement.api.UserNotification;
import com.capgemini.edge.capgeminiengagement.api.repository.UserNotificationRepository;
import com.capgemini.edge.capgeminiengagement.application.CGApplication;
import com.capgemini.edge.capgeminiengagement.helpers.DataKey;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.Logger;
import unnamed.NotificationAdapter;
import unnamed.NotificationGroup;
import unnamed.NotificationItem;
import unnamed.NotificationRouter;
import unnamed.UiUtils;

public class ActivityNotifications extends ActivityBaseMenu {
  /**
   * Backing list handed to the adapter in setupListeners; it is cleared and refilled in place
   * rather than replaced, so the adapter keeps seeing the same list object.
   */
  private List<NotificationItem> notificationItems;
  private NotificationAdapter adapter;
  private View headerView;
  private TextView headerText;
  private Button turnNotificationsButton;
  private ListView listView;
  /**
   * Read once in initViews from a company setting; decides whether rebuildItems inserts group
   * headers.
   */
  private boolean groupedByCompany;
  private Button settingsButton;
  private TextView leadText;
  private ImageView offImage;

  /**
   * Holds the subscriptions this screen starts so that onDestroy can dispose them together.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Must run before setupListeners, since it creates notificationItems and finds the views that
   * setupListeners and updateToggleState use. Items are built here only when notifications are
   * enabled; otherwise the list starts empty.
   */
  private void initViews() {
    CompanySettings groupValue;

    setToolbarTitle(getString(R.string.notifications));
    setupToolbar();
    setupBackButton();

    groupedByCompany = SettingCompanyCustom.isSettingValueTrue(CompanySettings.NOTIFICATIONSGROUPPED.toString());
    notificationItems = new ArrayList<>();

    if (UserInfo.getInstance().getNotificationsEnabled()) {
      rebuildItems();
    }

    listView = findViewById(R.id.notifications);
    // Inflated against the list but not attached, so the list itself can add it as a header with
    // its own layout parameters.
    headerView = getLayoutInflater().inflate(R.layout.list_header_notifications, listView, false);

    listView.addHeaderView(headerView);
    headerText = headerView.findViewById(R.id.notificationheader);

    offImage = findViewById(R.id.notificationsOffImage);

    View footerView = getLayoutInflater().inflate(R.layout.list_footer_notifications, listView, false);
    turnNotificationsButton = footerView.findViewById(R.id.notificationbutton);

    listView.addFooterView(footerView);

    //dynamic text
    groupValue = CompanySettings.NOTIFICATIONSOFFMESSAGE;
    // When the company defines an off message, it goes into the bottom lead text and the default
    // lead is hidden; otherwise the default lead is kept and the bottom one hidden. Either way,
    // leadText points at the view that is still in use, which updateToggleState later shows or
    // hides.
    if (SettingCompanyCustom.getSettingCompanyByCode(groupValue.toString()) != null) {
      leadText = footerView.findViewById(R.id.notificationleadBottom);
      leadText.setText(SettingCompanyCustom.getSettingCompanyByCode(groupValue.toString()).getValue());
      footerView.findViewById(R.id.notificationlead).setVisibility(View.GONE);
    }
    else {
      leadText = footerView.findViewById(R.id.notificationlead);
      footerView.findViewById(R.id.notificationleadBottom).setVisibility(View.GONE);
    }

    settingsButton = (Button) headerView.findViewById(R.id.notificationsSettingsButton);
    new UiUtils(this).applyRegularFont(settingsButton);

    // The settings button is only ever made visible here; when the setting is not true it keeps
    // the visibility given by the layout.
    if (SettingCompanyCustom.isSettingValueTrue(CompanySettings.NOTIFICATIONSSETTINGS.toString())) {
      settingsButton.setVisibility(View.VISIBLE);
    }

    new UiUtils(this).applyRegularFont(headerText);
    new UiUtils(this).applyRegularFont(turnNotificationsButton);
    new UiUtils(this).applyRegularFont(leadText);
  }

  /**
   * Shows the header text only when there is at least one item. Returns true so that the next step
   * of the chain in markNotificationAsRead has a value to flatMap on.
   */
  private Boolean updateHeaderVisibility(Boolean notificationsEnabled) {
    if (notificationItems.size() > 0) {
      headerText.setVisibility(View.VISIBLE);
    }
    else {
      headerText.setVisibility(View.GONE);
    }

    return true;
  }

  /**
   * Used as the flatMap step in markNotificationAsRead, where it runs on the io scheduler.
   */
  private static SingleSource<UserInfoResult> loadUserInfo(Boolean notificationsEnabled) {
    return UserInfo.getInstance().loadUserInfoData();
  }

  /**
   * Runs whether the reload succeeded or failed: the list is rebuilt from UserInfo's current
   * notifications, and the progress is hidden only if markNotificationAsRead showed it under the
   * same flag.
   */
  private void onUserInfoLoaded(boolean hideProgress, UserInfoResult userInfoResult, Throwable throwable) {
    rebuildItems();
    adapter.notifyDataSetChanged();

    if (hideProgress) {
      dismissLoading();
    }
  }

  private void openSettings(View view) {
    startActivity(new Intent(this, ActivityNotificationsSettings.class));
  }

  /**
   * showProgress is false when the caller has already started another activity. The loading
   * indicator is shown after subscribing, and the local broadcast goes out at once, without
   * waiting for the server call to finish.
   */
  private void markNotificationAsRead(int index, UserNotification userNotification, boolean showProgress) {
    disposables.add(new UserNotificationRepository()
      .markAsRead(userNotification.getIdUserNotification(), null)
      .observeOn(AndroidSchedulers.mainThread())
      .map(notificationsEnabled -> updateHeaderVisibility(notificationsEnabled))
      .observeOn(Schedulers.io())
      .flatMap(notificationsEnabled -> loadUserInfo(notificationsEnabled))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe((userInfoResult, throwable) -> onUserInfoLoaded(showProgress, userInfoResult, throwable))
    );

    if (showProgress) {
      showLoading();
    }

    Intent intent = new Intent("UpdateNotifcationString");
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  /** A push received or a notification read: the list shows the user's notifications as they are now. */
  @Override
  protected void onNotificationsUpdated() {
    super.onNotificationsUpdated();
    if (UserInfo.getInstance().getNotificationsEnabled()) {
      rebuildItems();
    }
    // The adapter is notified even when notifications are disabled and the items were not rebuilt;
    // updateToggleState then syncs the header, lead text and image.
    adapter.notifyDataSetChanged();
    updateToggleState();
  }

  /**
   * In grouped mode, builds one group per distinct name from the company's group-item settings. It
   * files each notification into the first group whose name equals its content code, or its
   * content code plus "_" plus its value, or else into the "General notifications" group if one
   * exists. It then emits a header item followed by the notifications of each non-empty group. A
   * notification that matches no group, when there is no general group, is not listed.
   */
  private void rebuildItems() {
    notificationItems.clear();
    ArrayList<NotificationGroup> notificationGroupsHeaders = new ArrayList<NotificationGroup>();
    NotificationItem item;
    Boolean hasGroup;
    String groupValue;
    String groupName;

    if (groupedByCompany) {
      // Creamos los grupos de las notificaciones
      for(SettingCompany groups : SettingCompanyCustom.getSettingsCompanyListByType(DataKey.NOTIFICATIONGROUP.toString())) {
        List<SettingCompany> groupItems = SettingCompanyCustom.getSettingsCompanyListByIdParentSettingCompanyType(groups.getIdSettingCompany(), DataKey.NOTIFICATIONGROUPITEM.toString());
        for (SettingCompany items : groupItems) {
          // An empty value marks the catch-all group, whose header text is the item's description.
          if(items.getValue() == null || items.getValue().equals("")) {
            groupName = "General notifications";
            groupValue = items.getValueDescription();

          }
          else if(items.getValue2() == null || items.getValue2().equals("")) {
            groupName = items.getValue();
            groupValue = SettingCompanyCustom.getSectionNameByCode(items.getValue());

            if (groupValue == null) {
              groupValue = "";
            }
          }
          else
          {
            // A value with value2 gives a name such as "news_42" for value "news" and value2 "42",
            // matching notifications whose content code is "news" and value "42"; the header text
            // comes from the setting whose id is value2.
            groupName = items.getValue() + "_" + items.getValue2();
            groupValue = null;

            if (SettingCompanyCustom.getSettingCompanyById(items.getValue2()) != null) {
              groupValue = SettingCompanyCustom.getSettingCompanyById(items.getValue2()).getValue();
            }
          }

          // A non-null description overrides whatever header text was chosen above; an empty
          // description therefore also suppresses the header row.
          if (items.getValueDescription() != null) {
            groupValue = items.getValueDescription();
          }

          // Only the first item with a given name creates a group, so later duplicates cannot
          // change its header text.
          hasGroup = false;
          for (NotificationGroup group : notificationGroupsHeaders) {
            if (group.name.equals(groupName)) {
              hasGroup = true;
              break;
            }
          }

          if (!hasGroup) {
            NotificationGroup notificationGroup = new NotificationGroup();
            notificationGroup.name = groupName;
            notificationGroup.value = groupValue;
            notificationGroupsHeaders.add(notificationGroup);
          }
        }
      }

      // Añadimos las notificaciones
      for (UserNotification notification : UserInfo.getInstance().getUserNotificationsForCurrentCompany()) {
        hasGroup = false;
        for (NotificationGroup group : notificationGroupsHeaders) {
          // The break makes the first matching group in list order win, so a notification lands in
          // at most one group.
          if (group.name.equals(notification.getNotification().getContentCode())) {
            hasGroup = true;
            group.notifications.add(notification);
            break;
          }
          else if (group.name.equals(notification.getNotification().getContentCode() + "_" + notification.getNotification().getValue())) {
            hasGroup = true;
            group.notifications.add(notification);
            break;
          }
        }

        // This fallback only works if some group item had an empty value; otherwise the
        // notification is dropped.
        if (!hasGroup) {
          for (NotificationGroup group : notificationGroupsHeaders) {
            if (group.name.equals("General notifications")) {
              hasGroup = true;
              group.notifications.add(notification);
              break;
            }
          }
        }
      }

      // Juntamos listas
      for (NotificationGroup group : notificationGroupsHeaders) {
        // Groups without notifications are skipped entirely; a group with null or empty header
        // text still contributes its notifications, just without a header row.
        if (group.notifications.size() > 0) {
          item = new NotificationItem(group);
          if (!(group.value == null || group.value.equals(""))) {
            notificationItems.add(item);
          }

          notificationItems.addAll(NotificationItem.wrap(group.notifications));
        }
      }
    }
    else {
      // Ungrouped mode lists the notifications in the order UserInfo returns them, with no
      // headers.
      notificationItems.addAll(NotificationItem.wrap(UserInfo.getInstance().getUserNotificationsForCurrentCompany()));
    }
  }

  /**
   * Relies on initViews having set the button, lead text, image and header. When enabled, the
   * header shows only if there are items; when disabled, it is always hidden and the off image and
   * lead text are shown instead.
   */
  private void updateToggleState() {
    if (UserInfo.getInstance().getNotificationsEnabled()) {
      turnNotificationsButton.setText(getString(R.string.notifications_turnOffNotifications));
      leadText.setVisibility(View.GONE);
      offImage.setVisibility(View.GONE);

      if (notificationItems.size() > 0) {
        headerText.setVisibility(View.VISIBLE);
      }
      else {
        headerText.setVisibility(View.GONE);
      }
    }
    else {
      offImage.setVisibility(View.VISIBLE);
      turnNotificationsButton.setText(getString(R.string.notifications_turnOnNotifications));
      leadText.setVisibility(View.VISIBLE);
      headerText.setVisibility(View.GONE);
    }
  }

  /**
   * Must run after initViews. The adapter is created here over notificationItems, so items already
   * built in initViews appear as soon as it is set.
   */
  private void setupListeners() {
    updateToggleState();

    turnNotificationsButton.setOnClickListener(new View.OnClickListener() {
      // A reply with a non-empty notification hash means notifications are now on, so the
      // preference is set and the items are rebuilt; an empty hash means off, and the list is
      // emptied. A null reply shows an error message and logs the throwable if there is one.
      private void onDeviceSaved(UserDevice userDevice, Throwable throwable) {
        dismissLoading();
        if (userDevice != null) {
          if (!userDevice.getNotificationHash().isEmpty()) {
            AppPreferences.putBoolean(AppPreferences.NOTIFICATIONS_ENABLED, true);
            rebuildItems();
          }
          else {
            AppPreferences.putBoolean(AppPreferences.NOTIFICATIONS_ENABLED, false);
            notificationItems.clear();
          }

          adapter.notifyDataSetChanged();
          updateToggleState();
        }
        else {
          new UiUtils(ActivityNotifications.this).showMessage(getString(R.string.notifications_errorSavingSettingsTitle));
          if (throwable != null) {
            Logger.error("error saving device", throwable);
          }
        }
      }

      @Override
      public void onClick(View v) {
        // Builds a request that flips the current state: when enabled it sends the literal hash
        // "NULL", and when disabled it sends the token stored under fcmTokenKey. The device is
        // identified by the platform ANDROID_ID.
        UserDevice device = new UserDevice();
        device.setDeviceID(Settings.Secure.getString(CGApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        device.setNotificationHash(UserInfo.getInstance().getNotificationsEnabled() ? "NULL" : AppPreferences.getString(AppPreferences.fcmTokenKey));
        device.setDeviceType("android");

        disposables.add(new UserDeviceRepository().saveDevice(device).subscribe((userDevice, throwable) -> onDeviceSaved(userDevice, throwable)));
      }
    });

    adapter = new NotificationAdapter(this, notificationItems);
    listView.setAdapter(adapter);

    adapter.setListener(new NotificationAdapter.Listener() {
      // Starts all resolved intents as one stack, with the last one on top. Returns false for a
      // null or empty list so the caller knows nothing was opened.
      private Boolean openIntents(ArrayList intents) {
        if (intents != null && intents.size() > 0) {
          startActivities((Intent[]) intents.toArray(new Intent[0]));
          return true;
        }
        return false;
      }

      // Runs on success or failure. A null result counts as not opened, and progress for the read
      // call is shown only when no activity was started.
      private void onOpenResult(int index, UserNotification userNotification, Boolean intentsOpened, Throwable throwable) {
        dismissLoading();
        if (throwable != null) {
          Logger.error("opening user notification or getting intent error", throwable);
        }

        intentsOpened = intentsOpened == null ? false : intentsOpened;
        markNotificationAsRead(index, userNotification, !intentsOpened);
      }

      @Override
      public void onMarkAsRead(int index, UserNotification userNotification) {
        markNotificationAsRead(index, userNotification, true);
      }

      @Override
      public void onOpen(final int index, final UserNotification userNotification) {
        Notification notification = userNotification.getNotification();

        if (notification == null) {
          return;
        }
        showLoading();

        disposables.add(
          NotificationRouter
            .resolveIntents(ActivityNotifications.this, notification, true)
            .map(intents -> openIntents(intents))
            .subscribe((intentsOpened, throwable) -> onOpenResult(index, userNotification, intentsOpened, throwable))
        );
      }
    });

    settingsButton.setOnClickListener((view) -> { openSettings(view); });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notifications);
    super.setupMenu();
    initViews();
    setupListeners();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (disposables != null) {
      disposables.dispose();
    }
  }
}
