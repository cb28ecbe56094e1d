package nl.norvira.lottomatica;

import android.app.Activity;
import android.os.Bundle;

import nl.solredor.lottomatica.R;
import nl.norvira.lottomatica.factories.ExtractionFactoryImpl2;
import nl.norvira.lottomatica.factories.FactoryRegistry;
import nl.norvira.lottomatica.factories.ResultsFactoryImpl2;
import nl.norvira.lottomatica.pm.LottoMaticaPresentationModelImpl;

/**
 * Entry screen: registers the second factory implementations, builds the presentation model on the
 * application context, then attaches LottoMaticaView to it as an observer.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The factories must be registered before the model is created: its constructor starts
		// loading the extractions at once.
		FactoryRegistry.setExtractionFactory(new ExtractionFactoryImpl2());
		FactoryRegistry.setResultsFactory(new ResultsFactoryImpl2());
		LottoMaticaPresentationModelImpl pm = new LottoMaticaPresentationModelImpl(getApplicationContext(), true);
		pm.addObserver(new LottoMaticaView(this, this, pm));
	}
}
