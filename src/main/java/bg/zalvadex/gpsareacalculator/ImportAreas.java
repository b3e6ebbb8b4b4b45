/*
 * Activity that collects pasted text and hands it back to the launching activity under the
 * "imported" extra, with RESULT_OK on import or RESULT_CANCELED and the literal "cancel"
 * otherwise.
 */
package bg.zalvadex.gpsareacalculator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class ImportAreas extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_area);
	}

	public void doCancel(View v) {
		Intent resultData = new Intent();
		resultData.putExtra("imported", "cancel");
		setResult(Activity.RESULT_CANCELED, resultData);
		finish();
	}

	public void doImport(View v) {
		Intent resultData = new Intent();
		EditText et = (EditText) findViewById(R.id.editImport);
		// The text is returned as typed, even when empty.
		resultData.putExtra("imported", et.getText().toString());
		setResult(Activity.RESULT_OK, resultData);
		finish();
	}
}
