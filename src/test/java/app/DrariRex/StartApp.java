package app.DrariRex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example (README): runs the app under Robolectric, its host, as a phone would for a
 * few seconds, prints the screen and writes target/screen.png. It is not a test of any job.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {
    @Test
    public void start() throws Exception {
        StartRadioApp activity = open();
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView track = activity.findViewById(R.id.text_trackinfo);
        TextView all = activity.findViewById(R.id.menu_all);
        TextView favorites = activity.findViewById(R.id.menu_fav);
        System.out.println("Track: [" + track.getText() + "]   Menu: " + all.getText() + " | " + favorites.getText());
        for (String station : activity.visibleNames) {
            System.out.println(station + " | " + row(activity, 3000, station).getText() + " | " + row(activity, 2000, station).getText());
        }
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }
}
