/*
 * Builds and posts the foreground media notification for RadioService, with play/pause, stop and
 * open-app actions. updateNotification picks the play or pause action from the status string and
 * builds pending intents back to the service and to the launcher activity. On Android O and later
 * it makes sure the low-importance channel exists, then puts the service in the foreground under
 * notification id 555. stopForeground leaves foreground state and removes that notification. The
 * title and text are read from static fields on StartRadioApp at each call, and any exception
 * while building is logged and swallowed, so the notification is simply not shown.
 */
package app.DrariRex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationHelper {
    /**
     * On Android O and later, a notification whose channel id was never created is not shown, so
     * this id must match both the channel and the builders.
     */
    private final String channelId = "PRIMARY_CHANNEL_ID";
    private final String channelName = "PRIMARY";
    /**
     * Used only to cancel id 555 before reposting.
     */
    private NotificationManagerCompat notificationManager;
    private RadioService service;
    private String appName;
    private String contentText;
    private Resources resources;

    /**
     * Resources and the app name are read from the service here, so the service must already exist
     * when this is constructed.
     */
    public  NotificationHelper(RadioService service){
        this.service = service;
        resources = service.getResources();
        appName = resources.getString(R.string.app_name);
        contentText = "";

        notificationManager = NotificationManagerCompat.from(service);
    }

    /**
     * Passing true also removes the notification posted by updateNotification.
     */
    public void stopForeground(){
        service.stopForeground(true);
    }

    /**
     * Example: STATUS_PAUSED or STATUS_IDLE gives the play icon and ACTION_PLAY with request code
     * 2; any other status keeps the pause icon and ACTION_PAUSE with request code 1. A null status
     * throws inside the try, so it is only logged.
     */
    public void updateNotification(String playbackStatus){
        try {
            BitmapFactory.decodeResource(resources, R.drawable.icon12);
            int playIcon = R.drawable.exo_icon_pause;
            Intent playPauseIntent = new Intent(service, RadioService.class);
            playPauseIntent.setAction(RadioService.ACTION_PAUSE);
            // A mutability flag is required for pending intents in apps targeting Android 12 and
            // later.
            PendingIntent playPausePendingIntent = PendingIntent.getService(service, 1, playPauseIntent, PendingIntent.FLAG_IMMUTABLE);
            //If paused or idle then set action to the play message and set correspondent icon
            if (playbackStatus.equals(RadioService.STATUS_PAUSED) || playbackStatus.equals(RadioService.STATUS_IDLE)) {
                playIcon = R.drawable.exo_icon_play;
                playPauseIntent.setAction(RadioService.ACTION_PLAY);
                // The pending intent built above already holds the pause action, so a new one is
                // made once the action becomes play.
                playPausePendingIntent = PendingIntent.getService(service, 2, playPauseIntent, PendingIntent.FLAG_IMMUTABLE);
            }
            //Build a new intent which sends the stop action to the service.
            Intent stopIntent = new Intent(service, RadioService.class);
            stopIntent.setAction(RadioService.ACTION_STOP);
            PendingIntent stopPendingIntent = PendingIntent.getService(service, 3, stopIntent, PendingIntent.FLAG_IMMUTABLE);
            // Define action when you open the app from the notification panel
            Intent openIntent = new Intent(service, StartRadioApp.class);
            // Main action plus launcher category matches the intent the launcher uses to start
            // this activity.
            openIntent.setAction(Intent.ACTION_MAIN);
            openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent openPendingIntent = PendingIntent.getActivity(service, 0, openIntent, PendingIntent.FLAG_IMMUTABLE);
            //Clear the previous notification
            notificationManager.cancel(555);

            //Create the notification channel on Android O and later
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This local shadows the compat field; calling it on every update keeps an
                // existing channel with the same id.
                NotificationManager notificationManager = (NotificationManager) service.getSystemService(
                        Context.NOTIFICATION_SERVICE);
                // Low importance means the channel makes no sound.
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(channel);
            }
            NotificationCompat.Builder builder;
            // Only the idle case differs: it shows "Start" instead of the track info; both
            // branches use the same two actions.
            if (!playbackStatus.equals(RadioService.STATUS_IDLE)) {
                // The compact-view indexes 0 and 1 refer to the two addAction calls in order,
                // play/pause then stop, so reordering those calls changes the compact buttons.
                builder = new NotificationCompat.Builder(service, channelId)
                        .setAutoCancel(false)
                        .setContentIntent(openPendingIntent)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(android.R.drawable.stat_sys_headset)
                        .setContentTitle(StartRadioApp.currentStationName)
                        .setContentText(StartRadioApp.trackInfo)
                        .setContentIntent(openPendingIntent)
                        .addAction(playIcon, "pause", playPausePendingIntent)
                        .addAction(R.drawable.exo_icon_stop, "stop", stopPendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setWhen(System.currentTimeMillis())
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setShowActionsInCompactView(0, 1)
                                .setShowCancelButton(true)
                                .setCancelButtonIntent(stopPendingIntent));

            } else {
                builder = new NotificationCompat.Builder(service, channelId)
                        .setAutoCancel(false)
                        .setContentTitle(StartRadioApp.currentStationName)
                        .setContentText("Start")
                        .setContentIntent(openPendingIntent)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(android.R.drawable.stat_sys_headset)
                        // Add media control buttons that invoke intents in your media service
                        .addAction(playIcon, "pause", playPausePendingIntent)
                        .addAction(R.drawable.exo_icon_stop, "stop", stopPendingIntent)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setWhen(System.currentTimeMillis())
                        .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                                .setShowActionsInCompactView(0, 1)
                                .setShowCancelButton(true)
                                .setCancelButtonIntent(stopPendingIntent));

            }
            // Each update calls startForeground again under the same id 555, which replaces the
            // notification shown before.
            service.startForeground(555, builder.build());
        } catch (Exception e) {
            // The caller gets no signal that the notification failed.
            Log.e("NotificationHelper", "notification not shown", e);
        }
    }
}
