package nl.norvira.lottomatica;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import java.util.GregorianCalendar;

import nl.solredor.lottomatica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs MainActivity against the lottery site stand-in, which the build starts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final PausedExecutorService background = new PausedExecutorService();

    /** Starts the app with the clock on the given day; its background work waits for runBackground(). */
    private MainActivity start(int year, int month, int day) {
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a device focuses the first field of an app that targets an SDK below 28
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.editText1));
        return activity;
    }

    private void runBackground() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheNewestDrawOfTheMonth() {
        MainActivity activity = start(2024, 3, 15);
        runBackground();
        // March 2024 is over for the stand-in: its last draw was on Saturday the 30th
        assertEquals("30/03/2024", text(activity, R.id.extractionNameTextView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prevButton).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nextButton).getVisibility());
    }
}
