package app.DrariRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends AppHost {
    static final String INTERVOLNA = JobsTest.INTERVOLNA;
    static final String RETRO = JobsTest.RETRO;

    static String text(StartRadioApp activity, String station) {
        return row(activity, 3000, station).getText().toString();
    }

    @Test
    public void listenerCountsSkipTheRefreshOnABadEntryAndShowZeroForAnEmptyAnswer() throws Exception {
        stopStats();
        String[] answer = {"1||5%44||2"};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            StartRadioApp activity = open();
            waitFor(() -> text(activity, RETRO).equals("2 listeners"));
            assertEquals("5 listeners", text(activity, INTERVOLNA));

            answer[0] = "1||7%bad%44||9";
            StartRadioApp.viewTask.run();
            waitFor(() -> "7".equals(StartRadioApp.listenerCounts.get("1")));
            assertFalse(StartRadioApp.listenerCounts.containsKey("44"));
            assertEquals("5 listeners", text(activity, INTERVOLNA));

            answer[0] = "";
            StartRadioApp.viewTask.run();
            waitFor(() -> text(activity, INTERVOLNA).equals("0 listeners"));
            assertEquals("0 listeners", text(activity, RETRO));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void favoritesFileHoldsCommaSeparatedIds() throws Exception {
        try (OutputStream out = app.openFileOutput("favorites_russianradio", Context.MODE_PRIVATE)) {
            out.write("3,16,44".getBytes(StandardCharsets.UTF_8));
        }
        StartRadioApp activity = open();
        activity.findViewById(R.id.menu_fav).performClick();
        assertEquals(List.of("Маруся FM", "Наше Радио", RETRO), JobsTest.rowNames(activity));
        row(activity, 4000, "Наше Радио").performClick();
        assertEquals("3,44", Files.readString(app.getFileStreamPath("favorites_russianradio").toPath()));
    }

    @Test
    public void notificationOffersPlayWhenPausedAndShowsStartWhenIdle() {
        StartRadioApp.currentStationName = "Station";
        StartRadioApp.trackInfo = "Artist - Song";
        NotificationHelper helper = new NotificationHelper(service);
        helper.updateNotification("PlaybackStatus_PAUSED");
        Notification paused = notification();
        assertEquals(R.drawable.exo_icon_play, paused.actions[0].icon);
        assertEquals(RadioService.ACTION_PLAY, shadowOf(paused.actions[0].actionIntent).getSavedIntent().getAction());
        assertEquals("Artist - Song", paused.extras.getString(Notification.EXTRA_TEXT));

        helper.updateNotification("PlaybackStatus_IDLE");
        assertEquals("Start", notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.exo_icon_play, notification().actions[0].icon);

        helper.updateNotification("PlaybackStatus_PLAYING");
        assertEquals(R.drawable.exo_icon_pause, notification().actions[0].icon);
        assertEquals(RadioService.ACTION_PAUSE, shadowOf(notification().actions[0].actionIntent).getSavedIntent().getAction());
    }

    @Test
    public void serviceTogglesBetweenPauseAndTheLastStreamAndStops() throws Exception {
        service.handleCommand("http://online.intervolna.ru:8001/radio128?26");
        service.togglePlayback();
        assertEquals("PlaybackStatus_PAUSED", service.getStatus());
        service.onStartCommand(new Intent(RadioService.ACTION_PAUSE), 0, 1);
        assertEquals("PlaybackStatus_PAUSED", service.getStatus());
        service.togglePlayback();
        service.onStartCommand(new Intent(RadioService.ACTION_PLAY), 0, 2);
        pass(Duration.ofSeconds(1));
        assertTrue(service.isPlaying());
        assertEquals(555, shadowOf(service).getLastForegroundNotificationId());
        service.stop();
        assertEquals("PlaybackStatus_IDLE", service.getStatus());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    static long interstitialLoads() {
        return ShadowLog.getLogsForTag("Admob").stream().filter(l -> l.msg.equals("loadInterstitialAd")).count();
    }

    @Test
    public void interstitialWaitsForTheFirstStartInTheEuAndFiveMinutesBetweenLoads() {
        Locale.setDefault(Locale.GERMANY);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("");
        StartRadioApp activity = open();
        TextView play = row(activity, 2000, RETRO);
        play.performClick();
        play.performClick();
        assertEquals(0, interstitialLoads());

        activity.onBackPressed();
        play.performClick();
        play.performClick();
        assertEquals(1, interstitialLoads());
        play.performClick();
        play.performClick();
        assertEquals(1, interstitialLoads());

        pass(Duration.ofMinutes(5).plusSeconds(1));
        play.performClick();
        assertEquals(2, interstitialLoads());
    }

    @Test
    public void ratingDialogNeedsALongSessionEveryTwentiethStartAndNoRating() {
        StartRadioApp activity = open();
        pass(Duration.ofMinutes(6));
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        assertEquals(1, prefs.getInt("rated", 0));
        assertEquals("market://details?id=an.DrariRex", shadowOf(activity).getNextStartedActivity().getDataString());

        StartRadioApp rated = open();
        pass(Duration.ofMinutes(6));
        rated.onBackPressed();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        prefs.edit().putInt("rated", 0).putInt("starts", 21).commit();
        StartRadioApp notTwentieth = open();
        pass(Duration.ofMinutes(6));
        notTwentieth.onBackPressed();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(22, prefs.getInt("starts", 0));
    }
}
