/*
 * Declares what the lottery screen reads and triggers: the column header, ten editable numbers,
 * the selected extraction's name and results, error text and visibility flags, button enable
 * states, and actions for moving between extractions and confirming. Views register through
 * addObserver to hear of state changes.
 */
package nl.norvira.lottomatica.pm;

import java.util.List;
import java.util.Observer;

/**
 * Presentation model; observers registered through addObserver are notified of state changes.
 */
public interface LottoMaticaPresentationModel {
    public String[] getHeader();
    public void addObserver(Observer observer);

    public String[] getNumbers();
    public void setNumber(int nr, String value);
    public String getSelectedExtractionText();
    public void nextButtonActionPerformed();
    public void previousButtonActionPerformed();
    public void okButtonPerformed();
    public List<String[]> getResults();


    public String getErrorText();

    public boolean isErrorTextVisible();

    public boolean isResultsVisible();

    public boolean isPreviousButtonEnabled();

    public boolean isOkButtonEnabled();

    public boolean isNextButtonEnabled();

    public boolean isSevereError();

}
