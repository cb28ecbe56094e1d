/*
 * Drives MainActivity under Robolectric with a fixed clock and a paused AsyncTask executor, so
 * each test decides when the background loads and checks run. start() sets both up before the
 * activity is built, and runBackground() runs the queued work and then drains the main looper so
 * the results reach the views. The tests cover the first draw shown, keeping the entered numbers
 * in shared preferences, browsing with the prev and next buttons, the result tables and their
 * highlighting after OK or Done, and the errors when the month's list can't be fetched. Expected
 * numbers are taken from ResultsFactoryImpl2 itself, so the screen is compared with the same
 * results source and not with fixed values.
 */
package nl.norvira.lottomatica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import nl.norvira.lottomatica.factories.ResultsFactoryImpl2;

import nl.solredor.lottomatica.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs MainActivity against the lottery site stand-in, which the build starts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A cell counts as matched only when its background is a ColorDrawable of exactly this opaque
     * colour.
     */
    private static final int HIGHLIGHT = 0xFF7FFFD4;
    /**
     * The ten entry fields in the order of the slots in the saved "numeri" string: editText2 is
     * slot 2 and EditText05 is slot 10, which gives ",12,,,,,,,,7" below. The OK test fills them
     * from the front.
     */
    private static final int[] FIELDS = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4,
            R.id.editText5, R.id.EditText01, R.id.EditText02, R.id.EditText03, R.id.EditText04, R.id.EditText05};

    /**
     * JUnit makes a new instance for each test, so queued work never carries over to the next
     * test; within one test, a restarted activity shares this queue.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    /** Starts the app with the clock on the given day; its background work waits for runBackground(). */
    private MainActivity start(int year, int month, int day) {
        // GregorianCalendar months start at 0, hence month - 1, so start(2024, 3, 15) gives 15
        // March 2024. Noon keeps the day the same under any zone offset of up to 12 hours.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        // This must come before the activity is built, or the load that the model's constructor
        // starts would not wait in this queue.
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a device focuses the first field of an app that targets an SDK below 28
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.editText1));
        return activity;
    }

    /**
     * runAll only runs the background half of each task. The post-execute step is posted to the
     * main looper, so idle() is needed before the views change.
     */
    private void runBackground() {
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app in a month that the stand-in hasn't reached, so the list of draws can't be had. */
    private MainActivity startNextMonth() {
        // plusMonths rolls over the year, so a December today gives 1 January of the next year.
        LocalDate nextMonth = LocalDate.now().plusMonths(1);
        return start(nextMonth.getYear(), nextMonth.getMonthValue(), 1);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A null background or any other drawable type counts as not highlighted.
     */
    private static boolean highlighted(View cell) {
        return cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell.getBackground()).getColor() == HIGHLIGHT;
    }

    @Test
    public void startShowsTheNewestDrawOfTheMonth() {
        MainActivity activity = start(2024, 3, 15);
        runBackground();
        // March 2024 is over for the stand-in: its last draw was on Saturday the 30th
        assertEquals("30/03/2024", text(activity, R.id.extractionNameTextView));
        // The newest draw is the end of the list, so only the button towards older draws is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prevButton).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.nextButton).getVisibility());
    }

    @Test
    public void enteredNumbersAreKeptAndShownAtTheNextStart() {
        MainActivity activity = start(2024, 3, 15);
        ((EditText) activity.findViewById(R.id.editText2)).setText("12");
        ((EditText) activity.findViewById(R.id.EditText05)).setText("7");
        // The numbers are saved as soon as the text changes, without OK and without any background
        // work: ten comma-separated slots, with empty fields left as empty slots.
        assertEquals(",12,,,,,,,,7", activity.getSharedPreferences("lottomatica", 0).getString("numeri", null));

        // The second activity reads the same application's preferences, so the fields are filled
        // back in before any background work runs.
        MainActivity restarted = start(2024, 3, 15);
        assertEquals("12", text(restarted, R.id.editText2));
        assertEquals("7", text(restarted, R.id.EditText05));
    }

    @Test
    public void browsingMovesThroughTheDrawsAndHidesEachButtonAtItsEnd() {
        MainActivity activity = start(2024, 3, 15);
        runBackground();
        View prev = activity.findViewById(R.id.prevButton), next = activity.findViewById(R.id.nextButton);
        prev.performClick();
        assertEquals("29/03/2024", text(activity, R.id.extractionNameTextView));
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals("30/03/2024", text(activity, R.id.extractionNameTextView));
        assertEquals(View.INVISIBLE, next.getVisibility());
        // March 2024 has 18 draws; the oldest is Friday the 1st
        for (int i = 0; i < 17; i++) {
            prev.performClick();
        }
        assertEquals("01/03/2024", text(activity, R.id.extractionNameTextView));
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void okChecksTheNumbersAgainstTheSelectedDraw() throws Exception {
        // Layout that the checks below rely on: indexes 0 to 10 are the wheels, with the name at
        // [0] and five numbers at [1..5]; index 11 holds the 20 numbers of 10eLotto; index 12
        // holds the special number at [0].
        List<String[]> draw = new ResultsFactoryImpl2().getResults("20240330");
        // a number of Bari, one of 10eLotto and the special number
        List<String> numbers = Arrays.asList(draw.get(0)[1], draw.get(11)[0], draw.get(12)[0]);
        MainActivity activity = start(2024, 3, 15);
        runBackground();
        for (int i = 0; i < numbers.size(); i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(numbers.get(i));
        }

        activity.findViewById(R.id.okButton).performClick();
        // The check runs as background work, and the progress dialog stays up until
        // runBackground() lets it finish.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        runBackground();
        assertFalse(progress.isShowing());

        TableLayout results = activity.findViewById(R.id.resultsTableLayout);
        // One header row plus one row for each of the 11 wheels.
        assertEquals(12, results.getChildCount());
        assertEquals("RUOTA", ((TextView) ((TableRow) results.getChildAt(0)).getChildAt(0)).getText().toString());
        for (int row = 1; row < 12; row++) {
            TableRow wheel = (TableRow) results.getChildAt(row);
            assertEquals(draw.get(row - 1)[0], ((TextView) wheel.getChildAt(0)).getText().toString());
            for (int i = 1; i < 6; i++) {
                String number = ((TextView) wheel.getChildAt(i)).getText().toString();
                // The number is the assertion message; a cell is highlighted exactly when its text
                // is one of the entered numbers, so unmatched cells are checked as well.
                assertEquals(number, numbers.contains(number), highlighted(wheel.getChildAt(i)));
            }
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.diecielottoHeaderTextView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.diecielottoImageView).getVisibility());
        TableLayout diecielotto = activity.findViewById(R.id.diecielottoTableLayout);
        assertEquals(5, diecielotto.getChildCount());
        for (int row = 0; row < 5; row++) {
            TableRow cells = (TableRow) diecielotto.getChildAt(row);
            // Four rows of five make the 20 numbers, and a last row of one holds the special
            // number. For example, row 2, cell 3 is index 2 * 5 + 3 = 13 of draw.get(11).
            assertEquals(row < 4 ? 5 : 1, cells.getChildCount());
            for (int i = 0; i < cells.getChildCount(); i++) {
                String number = ((TextView) cells.getChildAt(i)).getText().toString();
                assertEquals(row < 4 ? draw.get(11)[row * 5 + i] : draw.get(12)[0], number);
                assertEquals(number, numbers.contains(number), highlighted(cells.getChildAt(i)));
            }
        }
    }

    @Test
    public void doneOnTheTenthFieldChecksTheNumbers() {
        MainActivity activity = start(2024, 3, 15);
        runBackground();
        ((EditText) activity.findViewById(R.id.EditText05)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        runBackground();
        assertEquals(12, ((TableLayout) activity.findViewById(R.id.resultsTableLayout)).getChildCount());
    }

    @Test
    public void noListAtStartShowsTheErrorDialogWhoseOkClosesTheApp() {
        MainActivity activity = startNextMonth();
        runBackground();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.error), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.error_tryagain), shadowOf(dialog).getMessage().toString());
        // The positive button of this error dialog is what finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okBeforeTheListHasArrivedShowsTheErrorTextWhenTheListCantBeHad() {
        MainActivity activity = startNextMonth();
        // the background load stays held back; only the check runs
        PausedExecutorService check = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(check);
        activity.findViewById(R.id.okButton).performClick();
        check.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.errorTextView).getVisibility());
        assertEquals(activity.getString(R.string.error), text(activity, R.id.errorTextView));
        // not severe: the check can be tried again
        assertEquals(View.VISIBLE, activity.findViewById(R.id.okButton).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /**
     * A day without a draw gives an empty list, not an exception.
     */
    @Test
    public void resultsTheSiteRefusesAreAnEmptyList() throws Exception {
        // Sunday 31 March 2024: no draw
        assertTrue(new ResultsFactoryImpl2().getResults("20240331").isEmpty());
    }

    @Test
    @Config(instrumentedPackages = "nl.norvira.lottomatica.factories") // a sandbox of its own, whose factory reads the address below
    public void resultsTheSiteCantBeReachedForAreAnError() throws Exception {
        // Binding to port 0 and closing again gives a local port that nothing listens on, so the
        // request fails to connect.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        // setProperty returns the previous value, which the finally block puts back even when the
        // assertion fails.
        String site = System.setProperty("lottomatica.url", "http://127.0.0.1:" + closed.getLocalPort());
        try {
            assertThrows(IOException.class, () -> new ResultsFactoryImpl2().getResults("20240330"));
        } finally {
            System.setProperty("lottomatica.url", site);
        }
    }
}
