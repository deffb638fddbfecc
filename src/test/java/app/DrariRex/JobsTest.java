package app.DrariRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** One test for each job of the app, through its views as a user would use them. */
public class JobsTest extends AppHost {
    static final String INTERVOLNA = "Интерволна";
    static final String RETRO = "Ретро FM";

    static List<String> rowNames(StartRadioApp activity) {
        TableLayout table = (TableLayout) ((LinearLayout) activity.findViewById(R.id.backmain)).getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            names.add(((TextView) ((LinearLayout) ((TableRow) table.getChildAt(i)).getChildAt(1)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    MediaPlayer player() throws Exception {
        Field field = RadioService.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(service);
    }

    @Test
    public void stationListShowsEveryStationSortedWithStarListenersAndPlay() {
        StartRadioApp activity = open();
        List<String> names = rowNames(activity);
        assertEquals(activity.stationUrls.size(), names.size());
        List<String> sorted = new ArrayList<>(activity.stationUrls.keySet());
        sorted.sort(null);
        assertEquals(sorted, names);
        assertEquals(R.drawable.stern40, drawable(row(activity, 4000, RETRO)));
        assertEquals("0 listeners", row(activity, 3000, RETRO).getText().toString());
        assertEquals("Play", row(activity, 2000, RETRO).getText().toString());
    }

    @Test
    public void favoritesMenuShowsStarredStationsSortedAndAllShowsAllAgain() {
        StartRadioApp activity = open();
        row(activity, 4000, RETRO).performClick();
        row(activity, 4000, "Best FM").performClick();
        activity.findViewById(R.id.menu_fav).performClick();
        assertEquals(List.of("Best FM", RETRO), rowNames(activity));
        activity.findViewById(R.id.menu_all).performClick();
        assertEquals(activity.stationUrls.size(), rowNames(activity).size());
    }

    @Test
    public void starSavesFavoritesPostsChangeAndNextStartReadsThem() throws Exception {
        statsServer();
        StartRadioApp activity = open();
        row(activity, 4000, RETRO).performClick();
        assertEquals(R.drawable.stern_blue40, drawable(row(activity, 4000, RETRO)));
        waitFor(() -> statsLog().contains("favorite 44: 1"));

        StartRadioApp next = open();
        assertEquals(R.drawable.stern_blue40, drawable(row(next, 4000, RETRO)));
        row(next, 4000, RETRO).performClick();
        assertEquals(R.drawable.stern40, drawable(row(next, 4000, RETRO)));
        waitFor(() -> statsLog().contains("favorite 44: 0"));
        assertFalse(open().isFavorite(RETRO));
    }

    @Test
    public void playShowsStopPlaysStreamHoldsLocksAndShowsNotification() throws Exception {
        StartRadioApp activity = open();
        TextView play = row(activity, 2000, INTERVOLNA);
        play.performClick();
        assertEquals("Stop", play.getText().toString());
        assertEquals(R.drawable.buttonred, drawable(play));
        pass(Duration.ofSeconds(1));
        assertEquals(DataSource.toDataSource("http://online.intervolna.ru:8001/radio128?26"), shadowOf(player()).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        assertTrue(StartRadioApp.wifiLock.isHeld() && StartRadioApp.wakeLock.isHeld());
        assertEquals(INTERVOLNA, notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(555, shadowOf(service).getLastForegroundNotificationId());

        TextView retro = row(activity, 2000, RETRO);
        retro.performClick();
        assertEquals("Play", play.getText().toString());
        activity.findViewById(R.id.menu_all).performClick();
        assertEquals("Stop", row(activity, 2000, RETRO).getText().toString());
        assertEquals("Play", row(activity, 2000, INTERVOLNA).getText().toString());
        row(activity, 2000, RETRO).performClick();
        assertFalse(StartRadioApp.wifiLock.isHeld() || StartRadioApp.wakeLock.isHeld());
    }

    @Test
    public void stopTurnsBackToPlayStopsPlaybackAndReleasesLocks() {
        StartRadioApp activity = open();
        TextView button = row(activity, 2000, INTERVOLNA);
        button.performClick();
        button.performClick();
        assertEquals("Play", button.getText().toString());
        assertEquals(R.drawable.buttongreen, drawable(button));
        assertFalse(service.isPlaying());
        assertFalse(StartRadioApp.wifiLock.isHeld() || StartRadioApp.wakeLock.isHeld());
    }

    @Test
    public void trackInfoOfTheStreamIsShownAndInTheNotification() throws Exception {
        streamServer();
        StartRadioApp activity = open();
        row(activity, 2000, INTERVOLNA).performClick();
        TextView track = activity.findViewById(R.id.text_trackinfo);
        waitFor(() -> track.getText().toString().equals("Artist - Song"));
        assertEquals("Artist - Song", notification().extras.getString(Notification.EXTRA_TEXT));
    }

    static void report(String session) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL("http://radio-stats.example/android/russianradio_stats_2.php").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(session.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    @Test
    public void listenerCountsFromTheStatsServerAreShownOnEachRow() throws Exception {
        statsServer();
        report("station=44&session_id=S1000001");
        ActivityController<StartRadioApp> controller = Robolectric.buildActivity(StartRadioApp.class).setup();
        StartRadioApp activity = controller.get();
        waitFor(() -> row(activity, 3000, RETRO).getText().toString().equals("1 listeners"));
        assertEquals("0 listeners", row(activity, 3000, INTERVOLNA).getText().toString());

        // A screen recreated after a rotation shows the counts fetched after it.
        StartRadioApp recreated = controller.recreate().get();
        report("station=1&session_id=S1000002");
        StartRadioApp.viewTask.run();
        waitFor(() -> row(recreated, 3000, INTERVOLNA).getText().toString().equals("1 listeners"));
    }

    @Test
    public void playingSessionIsReportedToTheStatsServer() throws Exception {
        statsServer();
        StartRadioApp activity = open();
        row(activity, 4000, RETRO).performClick();
        row(activity, 2000, INTERVOLNA).performClick();
        StartRadioApp.statsTask.run();
        waitFor(() -> statsLog().contains("session_id=" + activity.sessionId));
        assertTrue(statsLog().contains("station=1,"));
        assertTrue(statsLog().contains("fav_count=1,"));
    }

    @Test
    public void backAsksForRatingAfterALongSessionAndOtherwiseMovesTheAppBack() {
        StartRadioApp activity = open();
        pass(Duration.ofMinutes(6));
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please rate this App!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("starts", 0));
        assertTrue(activity.isFinishing());

        StartRadioApp next = open();
        next.onBackPressed();
        assertTrue(shadowOf(next).isTaskMovedToBack());
        assertEquals(2, next.getPreferences(Context.MODE_PRIVATE).getInt("starts", 0));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void notificationActionsPauseResumeAndStopTheService() throws Exception {
        StartRadioApp activity = open();
        row(activity, 2000, INTERVOLNA).performClick();
        action(0);
        assertEquals("PlaybackStatus_PAUSED", service.getStatus());
        assertEquals(R.drawable.exo_icon_play, notification().actions[0].icon);
        action(0);
        assertEquals("PlaybackStatus_PLAYING", service.getStatus());
        action(1);
        assertEquals("PlaybackStatus_IDLE", service.getStatus());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /** A tap on a notification action: the system hands its intent to the service. */
    void action(int index) throws Exception {
        shadowOf(app).clearStartedServices();
        notification().actions[index].actionIntent.send();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    }

    @Test
    public void listeningTimeIsReportedInWholeMinutes() {
        StartRadioApp activity = open();
        TextView button = row(activity, 2000, INTERVOLNA);
        button.performClick();
        pass(Duration.ofSeconds(150));
        button.performClick();
        assertEquals("duration2=2", ShadowLog.getLogsForTag("d1").get(0).msg);
    }

    @Test
    public void consentLeadsToAdsAndPlayShowsTheInterstitialAfterALoadingDialog() {
        StartRadioApp activity = open();
        assertEquals(2, ShadowLog.getLogsForTag("Admob").stream().filter(l -> l.msg.equals("initializeMobileAdsSdk")).count());
        assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
        row(activity, 2000, INTERVOLNA).performClick();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading Ad...", shadowOf(loading).getMessage().toString());
        assertTrue(loading.isShowing());
        pass(Duration.ofSeconds(2));
        assertFalse(loading.isShowing());
        assertTrue(ShadowLog.getLogsForTag("Admob").stream().anyMatch(l -> l.msg.equals("Ad showed fullscreen content.")));
    }
}
