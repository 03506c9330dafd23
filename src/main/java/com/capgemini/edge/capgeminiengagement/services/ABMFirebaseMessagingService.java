/*
 * Receives Firebase push messages and acts on whichever data key they carry. A user-notification
 * id stores the notification, broadcasts "UpdateNotifcationString" locally and, for agenda
 * content, posts a system notification. An "Agenda" key posts a notification that opens that
 * agenda entry. "PortfolioUpdate" refetches the whole notification list. onCreate must run first
 * because it sets up the local broadcaster and the notification channel used by every branch. The
 * PortfolioUpdate subscription is held in the disposable set that onDestroy disposes. New push
 * tokens are handed to FcmTokenHelper.
 */
package com.capgemini.edge.capgeminiengagement.services;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.capgemini.edge.capgeminiengage.R;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityHome;
import com.capgemini.edge.capgeminiengagement.activities.navigation.ActivitySplashView;
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory;
import com.capgemini.edge.capgeminiengagement.api.Agenda;
import com.capgemini.edge.capgeminiengagement.api.Company;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgenda;
import com.capgemini.edge.capgeminiengagement.activities.content.ActivityAgendaDetails;
import com.capgemini.edge.capgeminiengagement.api.Notification;
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom;
import com.capgemini.edge.capgeminiengagement.api.UserInfo;
import com.capgemini.edge.capgeminiengagement.api.UserNotification;
import com.capgemini.edge.capgeminiengagement.api.repository.AgendaRepository;
import com.capgemini.edge.capgeminiengagement.api.repository.UserNotificationRepository;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FcmTokenHelper;
import unnamed.Logger;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ABMFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Used to tell in-app screens that the stored notification list changed.
     */
    private LocalBroadcastManager localBroadcast;


    /**
     * Disposed in onDestroy so a pending PortfolioUpdate fetch does not deliver into a destroyed
     * service.
     */
    CompositeDisposable disposables =  new CompositeDisposable();


    @Override
    public void onCreate()
    {
        super.onCreate();
        localBroadcast = LocalBroadcastManager.getInstance(this);
        // The channel the notifications below are posted to (Android 8 and later drop posts to a
        // channel that does not exist).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("notification_channel", getString(R.string.notifications_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        disposables.dispose();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Logger.debug("From: " + remoteMessage.getFrom());
        Logger.debug("Body: " + ((remoteMessage.getNotification()!=null) ? remoteMessage.getNotification().getBody():"NULL"));
        Logger.debug("data: " + remoteMessage.getData().toString());


        // The data map is turned into JSON so keys can be tested with has() and the whole payload
        // handed to the adapter factory.
        JSONObject jsonObj = new JSONObject(remoteMessage.getData());
        Logger.debug("data json ");
        Logger.debug(jsonObj.toString());

        if (jsonObj.has(String.valueOf(UserNotification.Properties.IDNOTIFICATION)))
        {
            // The whole payload is parsed. A payload that cannot be parsed drops the message with
            // no broadcast.
            UserNotification notification = APIEntityAdapterFactory.getItemFromJsonObject(jsonObj.toString(), UserNotification.class);
            if (notification == null)
                return;
            // The notification itself comes as a JSON string under "Notification", the key
            // ActivitySplashView reads it from.
            if (notification.getNotification() == null && jsonObj.has(String.valueOf(UserNotification.Properties.NOTIFICATION)))
            {
                UserNotification.UserNotificationEmbed embed = new UserNotification.UserNotificationEmbed();
                embed.setNotification(APIEntityAdapterFactory.getItemFromJsonObject(jsonObj.optString(String.valueOf(UserNotification.Properties.NOTIFICATION)), Notification.class));
                notification.setEmbed(embed);
            }


            // Stored before the broadcast so receivers already see the new entry when they
            // refresh.
            UserInfo.getInstance().addUserNotification(notification);
            Intent intent = new Intent("UpdateNotifcationString");
            localBroadcast.sendBroadcast(intent);

            // Only agenda content with an agenda entry id gets a system notification. Other kinds
            // just update the in-app list.
            if (notification.getNotification() != null && notification.getNotification().getContentCode().equals(SettingCompanyCustom.Sections.SECTION_AGENDA.toString()) && notification.getNotification().getIdAgendaEntry() != null)
            {
                // The channel id must match the one created in onCreate.
                final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "notification_channel");
                mBuilder.setSmallIcon(R.drawable.ic_notification);
                mBuilder.setColor(getResources().getColor(R.color.text));
                mBuilder.setContentTitle(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null);
                mBuilder.setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);
                mBuilder.setAutoCancel(true);
                // -1 is Notification.DEFAULT_ALL, turning on the default sound, vibration and
                // lights.
                mBuilder.setDefaults(-1);
                // For the user's current company, the agenda entry is fetched on an io thread and
                // shown on the main thread. A failed fetch goes to handleError, so no notification
                // appears.
                if (notification.getNotification().getIdCompany() != null && notification.getNotification().getIdCompany().equals(UserInfo.getInstance().getCompany().getIdCompany()))
                {
                    AgendaRepository a = new AgendaRepository();
                    a.getAgenda(notification.getNotification().getIdAgendaEntry())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(agenda -> showAgendaNotification(mBuilder, agenda), throwable -> handleError(throwable));
                } else
                {
                    // For another company, every string-valued data field is copied into extras
                    // for the splash screen. Non-string values are skipped.
                    Intent resultIntent = new Intent(this, ActivitySplashView.class);
                    Iterator<String> keys = jsonObj.keys();
                    while (keys.hasNext())
                    {
                        String s = keys.next();
                        try
                        {
                            if (jsonObj.get(s) instanceof String)
                                resultIntent.putExtra(s, (String) jsonObj.get(s));
                        } catch (JSONException e)
                        {
                            // Unreadable values are skipped
                        }
                    }
                    // Request code 1 with FLAG_UPDATE_CURRENT means a later pending intent for an
                    // equivalent intent overwrites the earlier one's extras.
                    PendingIntent pending = PendingIntent.getActivity(this, 1, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(pending);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                    // Id 2 is shared with showAgendaNotification, so a newer user notification
                    // replaces the shown one. The Agenda branch uses id 1.
                    mNotificationManager.notify(2, mBuilder.build());
                }

            }


        } else if (jsonObj.has("Agenda"))
        {
            // Handles a direct agenda push. A missing company id makes getString throw, which the
            // catch below only prints.
            try
            {
                if (jsonObj.getString(String.valueOf(Company.Properties.IDCOMPANY)) != null)
                {
                    // The agenda arrives as an embedded JSON string under "Agenda".
                    Agenda agenda = APIEntityAdapterFactory.getItemFromEmbeddedJsonObject(jsonObj.getString("Agenda"), Agenda.class);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "notification_channel");
                    mBuilder.setSmallIcon(R.drawable.ic_agenda_24dp);
                    mBuilder.setContentTitle(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null);
                    mBuilder.setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setDefaults(-1);

                    // agenda item in the right company, go to the agenda item
                    if (jsonObj.getString(String.valueOf(Company.Properties.IDCOMPANY)).equals(UserInfo.getInstance().getCompany().getIdCompany()))
                    {
                        // It's an agenda item, trigger specific agenda item view.
                        Intent resultIntent = new Intent(this, ActivityHome.class);
                        Intent agendaIntent = new Intent(this, ActivityAgenda.class);
                        agendaIntent.putExtra("PARAMETER_AGENDA", agenda);
                        PendingIntent pending = PendingIntent.getActivities(this, 1, new Intent[]{resultIntent, agendaIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pending);

                    } else
                    {
                        // For another company, the raw agenda JSON and the company id go to the
                        // splash screen, which takes over from there.
                        Intent resultIntent = new Intent(this, ActivitySplashView.class);
                        resultIntent.putExtra("Agenda", jsonObj.getString("Agenda"));
                        resultIntent.putExtra(String.valueOf(Company.Properties.IDCOMPANY), jsonObj.getString(String.valueOf(Company.Properties.IDCOMPANY)));
                        PendingIntent pending = PendingIntent.getActivity(this, 1, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pending);
                    }

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


                    mNotificationManager.notify(1, mBuilder.build());
                }

            } catch (JSONException e)
            {
                e.printStackTrace();
            }

        }else if(jsonObj.has("PortfolioUpdate")){
            // The full list is fetched again and replaces the stored one. Errors are only recorded
            // in Crashlytics.
            disposables.add(new UserNotificationRepository().listUserNotifications()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userNotification -> storeUserNotifications(userNotification), FirebaseCrashlytics.getInstance()::recordException));

        }
    }

    /**
     * Does nothing when the agenda is null. The SHOWAGENDAASTILES company setting decides whether
     * the details screen or the agenda screen sits above home.
     */
    private void showAgendaNotification(NotificationCompat.Builder notification, Agenda agenda)
    {
        if (agenda != null)
        {
            Intent resultIntent = new Intent(this, ActivityHome.class);
            Intent agendaIntent;
            if (SettingCompanyCustom.isTrue(SettingCompanyCustom.CompanySettings.SHOWAGENDAASTILES.toString()))
            {
                agendaIntent = new Intent(this, ActivityAgendaDetails.class);
                agendaIntent.putExtra("PARAMETER_AGENDA", agenda);
            } else
            {
                agendaIntent = new Intent(this, ActivityAgenda.class);
                agendaIntent.putExtra("PARAMETER_AGENDA", agenda);
            }
            PendingIntent pending = PendingIntent.getActivities(ABMFirebaseMessagingService.this, 1, new Intent[]{resultIntent, agendaIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pending);

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.notify(2, notification.build());
        }
    }


    /**
     * Errors from the agenda lookup are swallowed, so that notification is silently skipped.
     */
    private static void handleError(Throwable e)
    {
        //Nothing
    }

    // Passes the received token on to the token helper
    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
        FcmTokenHelper.TokenRegistrar.registerToken(token);

    }

    /**
     * Replaces the whole stored list, then broadcasts the same update signal as a single new
     * notification.
     */
    private void storeUserNotifications(ArrayList<UserNotification> userNotification)
    {
        UserInfo.getInstance().setUserNotifications(userNotification);
        Intent intent = new Intent("UpdateNotifcationString");
        localBroadcast.sendBroadcast(intent);
    }

}
