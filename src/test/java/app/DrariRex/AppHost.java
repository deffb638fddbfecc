package app.DrariRex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric: a fresh process for each test, RadioService's binder for
 * bindService, media info for the MediaPlayer shadow, and the stub servers on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    static Process stream;
    static Process stats;
    Application app;
    RadioService service;

    @Before
    public void freshProcess() throws Exception {
        // The app's classes are instrumented (robolectric.properties), so their clock is
        // Robolectric's: it starts at the real time and moves with the main looper.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Locale.setDefault(Locale.US);
        StartRadioApp.lastAdShownTime = 0;
        StartRadioApp.listenStartTime = 0;
        StartRadioApp.lastSegmentTime = 0;
        StartRadioApp.playingStationId = -1;
        StartRadioApp.wifiLock = null;
        StartRadioApp.wakeLock = null;
        StartRadioApp.listenerCounts = null;
        StartRadioApp.trackInfo = "";
        StartRadioApp.currentStreamUrl = "";
        for (String name : new String[] {"instance", "service"}) {
            Field field = RadioConnector.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(RadioService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), service.onBind(null));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 10));
    }

    @After
    public void stopTimers() {
        for (Timer timer : Arrays.asList(StartRadioApp.statsTimer, StartRadioApp.viewTimer, StartRadioApp.metaTimer)) {
            if (timer != null) {
                timer.cancel();
            }
        }
        StartRadioApp.statsTimer = null;
        StartRadioApp.viewTimer = null;
        StartRadioApp.metaTimer = null;
    }

    /** Starts the app as the launcher would. */
    static StartRadioApp open() {
        return Robolectric.buildActivity(StartRadioApp.class).setup().get();
    }

    /** Lets the main looper and the app's background tasks run until done, 10 s at most. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A station row's view: star (4000), listeners line (3000) or button (2000). */
    static TextView row(StartRadioApp activity, int base, String station) {
        return activity.findViewById(base + activity.visibleNames.indexOf(station));
    }

    /** Time passes on the app's clock, and the main looper runs what falls due. */
    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    static int drawable(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(555);
    }

    /** The stream server of "Интерволна", started once a run. */
    static void streamServer() throws Exception {
        if (stream == null) {
            stream = launch(8001, "StreamServer", "8001", "Artist - Song");
        }
    }

    /** A new stats server, whose counts start empty. */
    static void statsServer() throws Exception {
        stopStats();
        stats = launch(80, "StatsServer");
    }

    static void stopStats() throws InterruptedException {
        if (stats != null) {
            stats.destroy();
            stats.waitFor();
            stats = null;
        }
    }

    /** What the stats server has logged so far; "" before it has written anything. */
    static String statsLog() {
        try {
            return Files.readString(Path.of("target/StatsServer.log"));
        } catch (Exception notYet) {
            return "";
        }
    }

    private static Process launch(int port, String name, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(), "stubs/" + name + ".java"));
        command.addAll(List.of(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File("target/" + name + ".log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return process;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException(name + " did not start");
    }
}
