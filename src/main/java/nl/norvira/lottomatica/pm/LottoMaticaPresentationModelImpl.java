/*
 * Holds the screen state for browsing lottery extractions and keeps the user's numbers in shared
 * preferences. It starts with one placeholder extraction for the latest draw and replaces it with
 * the fetched list, either from a background task started in the constructor or synchronously on
 * the first OK press; a shared lock stops the two from fetching at once. Navigation moves an index
 * through that list, OK loads the selected extraction's results, and the error flags decide what
 * the view shows. Some mutators notify observers at once, while others only mark the model
 * changed.
 */
package nl.norvira.lottomatica.pm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import nl.solredor.lottomatica.R;
import nl.norvira.lottomatica.factories.FactoryRegistry;
import nl.norvira.lottomatica.model.Extraction;
import nl.norvira.lottomatica.model.GetExtractionsResult;

public class LottoMaticaPresentationModelImpl extends Observable implements LottoMaticaPresentationModel {
    private Context context;
    private static final String PREFS_NAME = "lottomatica";

    /**
     * Column titles for the results table: one label column followed by five numbered columns.
     */
    private static final String[] HEADER = new String[] {"RUOTA", "1° estr.", "2° estr.", "3° estr.", "4° estr.", "5° estr."};
    private String[] numbers;
    /**
     * Placeholder for the latest draw; comparing against it by identity tells whether the real
     * list has replaced it yet.
     */
    private Extraction dummyExtraction;
    private Extraction selectedExtraction;
    /**
     * Index into extractions; the previous button raises it and the next button lowers it.
     */
    private int selectedExtractionIndex = 0;
    private List<Extraction> extractions = new ArrayList<Extraction>();
    private List<String[]> selectedResults = new ArrayList<String[]>();
    /**
     * Set on any fetch failure and read by the view to hide results and show the error text;
     * severeError is set only when the background list fetch fails, and it disables all three
     * buttons until an action clears it.
     */
    private boolean errorOccured;
    private boolean severeError;
    private static final String TAG = "LottoMaticaPresentationModelImpl";
    /**
     * Held while the extraction list is fetched, so the background task and okButtonPerformed
     * never fetch it at the same time.
     */
    private Object lock  = new Object();

    /**
     *
     * @param applicationContext the application context. For accessing the resources and shared preferences.
     */
    public LottoMaticaPresentationModelImpl(final Context applicationContext, final boolean fetchValues) {
        context = applicationContext;
        dummyExtraction = new Extraction(context.getString(R.string.ultima), "https://www.lottomaticaitalia.it/lotto/estrazioni/estrazioni_ultime.do", null);
        extractions.add(dummyExtraction);
        selectedExtraction = dummyExtraction;
        selectedExtractionIndex = 0;

        // Fetches the extraction list off the UI thread so the placeholder can be shown at once.
        new AsyncTask<Void, Void, GetExtractionsResult>() {

            @Override
            protected GetExtractionsResult doInBackground(Void... params) {
                // Cheap check before locking: if the list was already replaced, skip the fetch and
                // return null.
                if (extractions.size() != 1 || extractions.get(0) != dummyExtraction) {
                    return null;
                }
                synchronized (lock) {
                    // Checked again under the lock because okButtonPerformed may have loaded the
                    // list while this thread waited.
                    if (extractions.size() != 1 || extractions.get(0) != dummyExtraction) {
                        return null;
                    }

                    return FactoryRegistry.getExtractionFactory().getExtractions();
                }
            }

            @Override
            protected void onPostExecute(GetExtractionsResult result) {
                // A null result means no fetch was done, so nothing changes and observers are not
                // notified.
                if (result != null) {
                    if (result.getIoException() == null) {
                        extractions = result.getExtractions();
                        selectedExtraction = extractions.get(0);
                        selectedExtractionIndex = 0;
                    } else {
                        errorOccured = true;
                        severeError = true;
                    }

                    setChanged();
                    notifyObservers();
                }
            }
        }.execute();
    }

    /**
     * Marks the model changed and notifies observers, which delivers changes that setNumber and
     * okButtonPerformed only mark.
     */
    public void handleMessage() {
        Log.d(TAG, "HandleMessage");
        setChanged();
        notifyObservers();
    }

    @Override
    public void setNumber(int nr, String value) {
        // getNumbers() loads the array from preferences before the slot is written; nr must lie
        // within its ten slots.
        getNumbers()[nr] = value;
        setNumbers(numbers);
        setChanged();
    }

    @Override
    public boolean isPreviousButtonEnabled() {
        // Previous raises the index: with three extractions it is enabled at index 0 or 1 and
        // disabled at index 2.
        return !severeError && selectedExtractionIndex + 1 < extractions.size() && extractions.size() > 0;
    }

    @Override
    public boolean isOkButtonEnabled() {
        return !severeError && extractions.size() > 0;
    }

    @Override
    public boolean isSevereError() {
        return severeError;
    }

    @Override
    public boolean isNextButtonEnabled() {
        // Next lowers the index, so it is enabled only above index 0.
        return !severeError && selectedExtractionIndex -1 >= 0 && extractions.size() > 0;
    }

    @Override
    public String getSelectedExtractionText() {
        return selectedExtraction.getName();
    }

    @Override
    public List<String[]> getResults() {
        return selectedResults;
    }

    @Override
    public boolean isResultsVisible() {
        return !errorOccured;
    }

    @Override
    public String getErrorText() {
        return context.getString(R.string.error);
    }

    @Override
    public boolean isErrorTextVisible() {
        return errorOccured;
    }

    @Override
    public void okButtonPerformed() {
        errorOccured = false;
        severeError = false;
        // Identity test against the placeholder: true only until a fetched list has replaced it.
        if (extractions.size() == 1 && extractions.get(0) == dummyExtraction) {
            // the real list of extractions has not been loaded yet
            synchronized (lock) {
                if (extractions.size() == 1 && extractions.get(0) == dummyExtraction) {
                    GetExtractionsResult getExtractionsResult = FactoryRegistry.getExtractionFactory().getExtractions();
                    // On failure the placeholder stays selected, severeError stays false so the
                    // buttons remain enabled, and a later press tries the fetch again.
                    if (getExtractionsResult.getIoException() != null) {
                        errorOccured = true;
                        setChanged();
                        return; // abort
                    } else {
                        extractions = getExtractionsResult.getExtractions();
                        selectedExtraction = extractions.get(0);
                        selectedExtractionIndex = 0;
                    }
                }
            }
        }
        try {
            // Extraction.getResults fetches only when no results are cached and keeps them in the
            // extraction.
            selectedResults = selectedExtraction.getResults();
        } catch (IOException e) {
            Log.e(TAG, "Error fetching results", e);
            errorOccured = true;
            selectedResults = new ArrayList<String[]>();
            // Dropping the cached results makes the next OK press fetch them again.
            selectedExtraction.setResults(null);
        }
        // Only marks the change; observers hear of it once notifyObservers runs, for example
        // through handleMessage.
        setChanged();
    }

    @Override
    public void previousButtonActionPerformed() {
        errorOccured = false;
        severeError = false;
        // At the last extraction the call only clears the error flags and does not notify.
        if (selectedExtractionIndex + 1 < extractions.size()) {
            selectedExtractionIndex++;
            selectedExtraction = extractions.get(selectedExtractionIndex);
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public void nextButtonActionPerformed() {
        errorOccured = false;
        severeError = false;
        if (selectedExtractionIndex - 1 >= 0) {
            selectedExtractionIndex--;
            selectedExtraction = extractions.get(selectedExtractionIndex);
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public String[] getHeader() {
        return HEADER;
    }

    @Override
    public String[] getNumbers() {
        if (numbers == null) {
            // Ten slots, each starting empty so slots with no stored value are never null.
            numbers = new String[10];
            for (int i = 0; i < numbers.length; i++) {
                numbers[i] = "";
            }

            SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String numersText = settings.getString("numeri", "");

            // Stored as one comma-separated string: "3,17,42" fills slots 0 to 2 and leaves 3 to 9
            // empty; split drops trailing empty parts, and those slots stay empty too.
            String[] numbersTextArray = numersText.split(",");
            for (int i = 0; i < numbersTextArray.length; i++) {
                numbers[i] = numbersTextArray[i];
            }
        }
        return numbers;
    }

    private void setNumbers(final String[] numbers) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        StringBuilder sb = new StringBuilder();
        // Joins all ten slots with commas and keeps empty ones, so {"3","","7",...} becomes
        // "3,,7,..." and each number keeps its position on reload.
        for (int i = 0; i < numbers.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(numbers[i]);
        }
        editor.putString("numeri", sb.toString());
        // commit writes the preference before returning.
        editor.commit();
    }

    @Override
    public void addObserver(Observer o) {
        super.addObserver(o);
    }
}
