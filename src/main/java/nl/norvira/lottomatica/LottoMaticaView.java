/*
 * Connects an activity's ten number fields, navigation buttons, error text and two result tables
 * to a presentation model, acting as its Observer. Typed values go from a text watcher into the
 * model by field index. The model's changes arrive in update, which either shows a blocking error
 * dialog that finishes the activity, or copies numbers, button states and results back into the
 * widgets. The shared suppressEvents flag stops those write-backs from being echoed to the model.
 * The check action hides the keyboard, runs the model's check on a background thread behind a
 * progress dialog, then refreshes.
 */
package nl.norvira.lottomatica;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.Observable;
import java.util.Observer;

import nl.solredor.lottomatica.R;
import nl.norvira.lottomatica.pm.LottoMaticaPresentationModel;

public class LottoMaticaView implements Observer {

	private static final String TAG = "LottoMaticaView";
	/**
	 * Background colour for any result number that equals one of the entered numbers, used in both
	 * the regular and the Diecielotto tables.
	 */
	private static final int HIGHLIGHT = Color.parseColor("#7FFFD4");   //Aquamarine
	
	private EditText number1TextView;
	private EditText number2TextView;
	private EditText number3TextView;
	private EditText number4TextView;
	private EditText number5TextView;
	private EditText number6TextView;
	private EditText number7TextView;
	private EditText number8TextView;
	private EditText number9TextView;
	private EditText number10TextView;
	private ImageButton prevButton;
	private ImageButton nextButton;
	private TextView extractionNameTextView;
	private ImageButton okButton;
	private TextView errorTextView;
	private TableLayout resultsTableLayout;
	private TextView diecielottoHeaderTextView;
	private ImageView diecielottoImageView;
	private TableLayout diecielottoTableLayout;

	/**
	 * True only while update writes model values into the fields, so CustomTextWatcher ignores
	 * those programmatic edits instead of sending them back through pm.setNumber.
	 */
	public boolean suppressEvents;

	private LottoMaticaPresentationModel pm;
	private ProgressDialog progressDialog;
	private Activity activity;
	private Context context;

	public LottoMaticaView(Context context, Activity activity,  final LottoMaticaPresentationModel pm) {
		this.activity = activity;
		this.context = context;
		this.pm = pm;
		number1TextView = (EditText) activity.findViewById(R.id.editText1);
		number2TextView = (EditText) activity.findViewById(R.id.editText2);
		number3TextView = (EditText) activity.findViewById(R.id.editText3);
		number4TextView = (EditText) activity.findViewById(R.id.editText4);
		number5TextView = (EditText) activity.findViewById(R.id.editText5);
		number6TextView = (EditText) activity.findViewById(R.id.EditText01);
		number7TextView = (EditText) activity.findViewById(R.id.EditText02);
		number8TextView = (EditText) activity.findViewById(R.id.EditText03);
		number9TextView = (EditText) activity.findViewById(R.id.EditText04);
		number10TextView = (EditText) activity.findViewById(R.id.EditText05);
		// Down-focus follows the layout ids editText1..5 and then EditText01..05, so the tenth
		// field hands focus to the OK button.
		number1TextView.setNextFocusDownId(R.id.editText2);
		number2TextView.setNextFocusDownId(R.id.editText3);
		number3TextView.setNextFocusDownId(R.id.editText4);
		number4TextView.setNextFocusDownId(R.id.editText5);
		number5TextView.setNextFocusDownId(R.id.EditText01);
		number6TextView.setNextFocusDownId(R.id.EditText02);
		number7TextView.setNextFocusDownId(R.id.EditText03);
		number8TextView.setNextFocusDownId(R.id.EditText04);
		number9TextView.setNextFocusDownId(R.id.EditText05);
		number10TextView.setNextFocusDownId(R.id.okButton);
		// The Done key on the last field starts the same check as the OK button. handled is true
		// for every action id, so this listener consumes all editor actions on this field, not
		// only Done.
		number10TextView.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = true;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					handled = true;
					verificato(okButton);
				}
				return handled;
			}
		});
		prevButton = (ImageButton) activity.findViewById(R.id.prevButton);
		prevButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { pm.previousButtonActionPerformed(); }
		});
		nextButton = (ImageButton) activity.findViewById(R.id.nextButton);
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { pm.nextButtonActionPerformed(); }
		});
		extractionNameTextView = (TextView) activity.findViewById(R.id.extractionNameTextView);
		okButton = (ImageButton) activity.findViewById(R.id.okButton);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { verificato(okButton); }
		});
		errorTextView = (TextView) activity.findViewById(R.id.errorTextView);
		resultsTableLayout = (TableLayout) activity.findViewById(R.id.resultsTableLayout);
		diecielottoHeaderTextView = (TextView) activity.findViewById(R.id.diecielottoHeaderTextView);
		diecielottoImageView = (ImageView) activity.findViewById(R.id.diecielottoImageView);
		diecielottoTableLayout = (TableLayout) activity.findViewById(R.id.diecielottoTableLayout);
		//Listeners:
		number1TextView.addTextChangedListener(new CustomTextWatcher(number1TextView));
		number2TextView.addTextChangedListener(new CustomTextWatcher(number2TextView));
		number3TextView.addTextChangedListener(new CustomTextWatcher(number3TextView));
		number4TextView.addTextChangedListener(new CustomTextWatcher(number4TextView));
		number5TextView.addTextChangedListener(new CustomTextWatcher(number5TextView));
		number6TextView.addTextChangedListener(new CustomTextWatcher(number6TextView));
		number7TextView.addTextChangedListener(new CustomTextWatcher(number7TextView));
		number8TextView.addTextChangedListener(new CustomTextWatcher(number8TextView));
		number9TextView.addTextChangedListener(new CustomTextWatcher(number9TextView));
		number10TextView.addTextChangedListener(new CustomTextWatcher(number10TextView));
		// Initial render. The watchers are already attached, but update raises suppressEvents, so
		// filling the fields here does not write the same values back into the model.
		update(null, null);
	}

	/**
	 * Two outcomes: a visible error that is also severe gets a non-cancelable dialog whose OK
	 * closes the activity. Anything else, including a visible non-severe error, refreshes the
	 * fields, buttons, error text and, when OK is enabled, the result tables.
	 */
	@Override
	public void update(Observable observable, Object data) {
		Log.d(TAG, "UPDATE");
		if (pm.isErrorTextVisible() && pm.isSevereError()) {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard of the currently focused view before the dialog appears.
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.error);
			builder.setMessage(R.string.error_tryagain);
			builder.setCancelable(false);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}
			});
			AlertDialog dialog = builder.create();
			// The dialog is shown only if the activity is not already finishing, because Android
			// cannot show a dialog on a finishing activity's window.
			if (!activity.isFinishing()) {
				dialog.show();
			}
		} else {
			// Each setText fires afterTextChanged, so the flag stays raised across all ten writes.
			suppressEvents = true;
			number1TextView.setText(pm.getNumbers()[0]);
			number2TextView.setText(pm.getNumbers()[1]);
			number3TextView.setText(pm.getNumbers()[2]);
			number4TextView.setText(pm.getNumbers()[3]);
			number5TextView.setText(pm.getNumbers()[4]);
			number6TextView.setText(pm.getNumbers()[5]);
			number7TextView.setText(pm.getNumbers()[6]);
			number8TextView.setText(pm.getNumbers()[7]);
			number9TextView.setText(pm.getNumbers()[8]);
			number10TextView.setText(pm.getNumbers()[9]);
			// Cleared before the remaining widget updates so that later typing reaches the model
			// again.
			suppressEvents = false;
			prevButton.setEnabled(pm.isPreviousButtonEnabled());
			// Disabled navigation buttons become INVISIBLE, which keeps their layout space,
			// whereas the error text below uses GONE and takes no space when hidden.
			prevButton.setVisibility((pm.isPreviousButtonEnabled() ? View.VISIBLE : View.INVISIBLE));
			nextButton.setEnabled(pm.isNextButtonEnabled());
			nextButton.setVisibility((pm.isNextButtonEnabled() ? View.VISIBLE : View.INVISIBLE));
			okButton.setVisibility((pm.isOkButtonEnabled() ? View.VISIBLE : View.INVISIBLE));
			extractionNameTextView.setText(pm.getSelectedExtractionText());
			errorTextView.setVisibility((pm.isErrorTextVisible() ? View.VISIBLE : View.GONE));
			errorTextView.setText(pm.getErrorText());
			// Hidden on every update. updateResults shows them again only when OK is enabled and
			// the results list is not empty.
			diecielottoHeaderTextView.setVisibility(View.GONE);
			diecielottoImageView.setVisibility(View.GONE);
			if (pm.isOkButtonEnabled()) {
				updateResults();
			}
		}
	}

	/**
	 * Rebuilds both tables on each call. First comes an orange header row built from
	 * pm.getHeader(). Each result row is then placed by its length: 6 goes into
	 * resultsTableLayout, 20 becomes four Diecielotto rows of five, 1 becomes a Diecielotto header
	 * line, and any other length is skipped.
	 */
	private void updateResults() {
		diecielottoHeaderTextView.setVisibility((pm.getResults().isEmpty() ? View.GONE : View.VISIBLE));
		diecielottoImageView.setVisibility((pm.getResults().isEmpty() ? View.GONE : View.VISIBLE));
		// Both tables are cleared first; otherwise every update would append another copy of all
		// rows.
		diecielottoTableLayout.removeAllViews();
		resultsTableLayout.removeAllViews();
		TableRow headerTableRow = new TableRow(context);
		headerTableRow.setPadding(10, 2, 10, 2);
		headerTableRow.setBackgroundColor(Color.parseColor("#FF8B01"));
		for (String header : pm.getHeader()) {
			TextView headerTextView = new TextView(context);
			headerTextView.setTextColor(Color.WHITE);
			headerTextView.setText(header);
			headerTextView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
			headerTableRow.addView(headerTextView);
		}
		resultsTableLayout.addView(headerTableRow);
		int grayColor = Color.parseColor("#EFEFEF");
		// Only length-6 rows advance this counter, so the striping alternates gray, white, gray
		// among regular rows even when Diecielotto entries sit between them.
		int row = 0;
		for (String[] uitslag : pm.getResults()) {
			if (uitslag.length == 6) {  //normal extraction
				TableRow uitslagTableRow = new TableRow(context);
				uitslagTableRow.setPadding(10, 2, 10, 2);
				uitslagTableRow.setBackgroundColor((row % 2 == 0 ? grayColor : Color.WHITE));
				for (int i = 0; i < uitslag.length; ++i) {
					String numberText = uitslag[i];
					TextView nummberTextView = new TextView(context);
					nummberTextView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
					nummberTextView.setText(numberText);
					// mark numbers which currently match:
					if (i > 0 && contains(numberText, pm.getNumbers())) {
						nummberTextView.setTextColor(Color.BLACK);
						nummberTextView.setBackgroundColor(HIGHLIGHT);
					} else {
						nummberTextView.setTextColor(Color.BLACK);
					}
					uitslagTableRow.addView(nummberTextView);
				}
				resultsTableLayout.addView(uitslagTableRow);
				++row;
			} else if (uitslag.length == 20) {  //Diecielotto results
				// The 20 values are split by index ranges 0-4, 5-9, 10-14 and 15-19.
				diecielottoTableLayout.addView(createUitslagTableRow(uitslag, 0, 5));
				diecielottoTableLayout.addView(createUitslagTableRow(uitslag, 5, 10));
				diecielottoTableLayout.addView(createUitslagTableRow(uitslag, 10, 15));
				diecielottoTableLayout.addView(createUitslagTableRow(uitslag, 15, 20));
			} else if (uitslag.length == 1) { //Diecielotto header row
				TableRow tableRow = createUitslagTableRow(uitslag, 0, 1);
				tableRow.setBackgroundColor(Color.parseColor("#FF8B01"));
				diecielottoTableLayout.addView(tableRow);
			}
		}
	}

	/**
	 * Builds one row from uitslag[from] up to but excluding uitslag[to]; the caller keeps to at
	 * most uitslag.length. Every cell is 2 ems wide, and unlike regular rows, every cell including
	 * the first can be highlighted.
	 */
	private TableRow createUitslagTableRow(String[] uitslag, int from, int to) {
		TableRow uitslagTableRow = new TableRow(context);
		uitslagTableRow.setPadding(10, 2, 10, 2);
		uitslagTableRow.setBackgroundColor(Color.WHITE);
		for (int i = from; i < to; ++i) {
			String numberText = uitslag[i];
			TextView nummberTextView = new TextView(context);
			nummberTextView.setTypeface(Typeface.create("Arial", Typeface.NORMAL));
			nummberTextView.setText(numberText);
			nummberTextView.setEms(2);
			if (contains(numberText, pm.getNumbers())) {
				nummberTextView.setTextColor(Color.BLACK);
				nummberTextView.setBackgroundColor(HIGHLIGHT);
			} else {
				nummberTextView.setTextColor(Color.BLACK);
			}
			uitslagTableRow.addView(nummberTextView);
		}
		return uitslagTableRow;
	}

	/**
	 * Called by the OK button and by Done on the last field. pm.okButtonPerformed runs in
	 * doInBackground. onPostExecute runs back on the UI thread, where it refreshes the view and
	 * closes the progress dialog stored in the shared progressDialog field.
	 */
	public void verificato(View button) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		progressDialog = ProgressDialog.show(context, context.getString(R.string.incorso), context.getString(R.string.momento));
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... nothing) {
				pm.okButtonPerformed();
				return true;
			}
			@Override
			protected void onPostExecute(Boolean result) {
				try {
					// Any exception thrown while refreshing is caught here, so the progress dialog
					// is still dismissed afterwards.
					update(null, null);
				} catch (Exception e) {}
				progressDialog.dismiss();
			}
		}.execute();
	}

	// ================
	// HELPER METHODS
	// ================

	private boolean contains(String number, String[] nummers) {
		// Linear scan that calls equals on each entry and stops at the first match; an empty array
		// returns false.
		boolean found = false;
		for (String num : nummers) {
			if (num.equals(number)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * One instance per number field. It remembers its EditText and, by reference identity, maps it
	 * to model index 0 to 9 in afterTextChanged.
	 */
	class CustomTextWatcher implements TextWatcher {

		private EditText mEditText;

		public CustomTextWatcher(EditText e) {
			mEditText = e;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void afterTextChanged(Editable s) {
			// Edits made by update itself are skipped; only changes made while the flag is false
			// reach the model.
			if (!suppressEvents) {
				if (mEditText == number1TextView) {
					pm.setNumber(0, s.toString());
				} else if (mEditText == number2TextView) {
					pm.setNumber(1, s.toString());
				} else if (mEditText == number3TextView) {
					pm.setNumber(2, s.toString());
				} else if (mEditText == number4TextView) {
					pm.setNumber(3, s.toString());
				} else if (mEditText == number5TextView) {
					pm.setNumber(4, s.toString());
				} else if (mEditText == number6TextView) {
					pm.setNumber(5, s.toString());
				} else if (mEditText == number7TextView) {
					pm.setNumber(6, s.toString());
				} else if (mEditText == number8TextView) {
					pm.setNumber(7, s.toString());
				} else if (mEditText == number9TextView) {
					pm.setNumber(8, s.toString());
				} else if (mEditText == number10TextView) {
					pm.setNumber(9, s.toString());
				}
			}
		}
	}

}
