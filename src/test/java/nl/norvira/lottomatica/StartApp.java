/*
 * Runs the app once on the real current date, with the same paused-executor setup that
 * MainActivityTest uses, then prints the draw label and renders the window to a PNG. The native
 * graphics mode makes the Canvas draw real pixels, and the decor view already has a size because
 * setup() has laid it out.
 */
package nl.norvira.lottomatica;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import nl.solredor.lottomatica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app in its host here, Robolectric, against the lottery site stand-in, on today's
 * date: prints the draw it shows and draws its screen to target/screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.editText1));
        // Runs the initial load, then drains the main looper so the label and tables are filled
        // before they are read and drawn.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Draw shown: " + ((TextView) activity.findViewById(R.id.extractionNameTextView)).getText());
        View screen = activity.getWindow().getDecorView();
        // ARGB_8888 with PNG at quality 100 keeps every pixel; PNG ignores the quality value.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
