/*
 * Drives GPSStartActivity through its buttons for the exchange features: the CSV button's chooser
 * intent, the import screen's result fed back into onActivityResult, and the KML file written to
 * the external files directory. Each test starts from the same three taps, a triangle named field
 * with corners at (42.0, 23.0), (42.001, 23.0) and (42.0, 23.002).
 */
package bg.zalvadex.gpsareacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Import an area pasted as text, send it as CSV, export the saved areas to KML. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	GPSStartActivity a;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(GPSStartActivity.class).setup().get();
		a.editName.setText("field");
		// The taps go through the map's click listener, which is how onMapClick is reached.
		a.map.clickListener.onMapClick(new LatLng(42.0, 23.0));
		a.map.clickListener.onMapClick(new LatLng(42.001, 23.0));
		a.map.clickListener.onMapClick(new LatLng(42.0, 23.002));
	}

	/** The text that the CSV button sends. */
	Intent sent() {
		a.findViewById(R.id.buttonCsv).performClick();
		// doCsv starts a chooser, so the SEND intent is found inside it under EXTRA_INTENT.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Pastes text into the import screen opened by the Import button and taps the given button. */
	void importText(String text, int button) {
		a.findViewById(R.id.buttonImport).performClick();
		ShadowActivity main = shadowOf(a);
		// The started intent is reused both to build the import screen and to route its result
		// back, so onActivityResult sees REQUEST_IMPORT.
		Intent open = main.getNextStartedActivityForResult().intent;
		Activity screen = Robolectric.buildActivity(ImportAreas.class, open).setup().get();
		((EditText) screen.findViewById(R.id.editImport)).setText(text);
		screen.findViewById(button).performClick();
		// Whatever result code and data ImportAreas sets are handed to the main screen as though
		// the user had come back from it.
		main.receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void csvSendsTheAreaRows() {
		Intent send = sent();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("field", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is in its Html.fromHtml form, so rows are split at line breaks and trimmed of
		// the whitespace around them.
		String[] rows = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().split("\n");
		assertEquals(a.area.toCSVString().split("\n\r<br>")[1], rows[1].trim());
		// Rows 0 to 3 are headers and rows 4 to 6 are the three points, so row 6 is the third
		// corner.
		assertEquals("3;42.0;23.002", rows[6].trim());

		// a single point has no edge to send
		a.findViewById(R.id.buttonDelete).performClick();
		// After delete clears the map, one tap makes a one-point area whose CSV ends with that
		// point's row.
		a.map.clickListener.onMapClick(new LatLng(42.0, 23.0));
		rows = sent().getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim().split("\n");
		assertEquals("1;42.0;23.0", rows[rows.length - 1].trim());
	}

	@Test
	public void importingTheSentCsvGivesTheAreaBack() {
		String text = sent().getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		String shown = a.textResult.getText().toString();
		a.findViewById(R.id.buttonDelete).performClick();

		// An empty paste reaches the parser and leads to the empty-import Toast.
		importText("", R.id.buttonImport);
		assertEquals("No points to import", ShadowToast.getTextOfLatestToast());
		// Cancel adds nothing, so the map stays empty after the delete above.
		importText(text, R.id.buttonCancel);
		assertEquals(0, a.map.markers.size());

		importText(text, R.id.buttonImport);
		assertEquals(3, a.map.markers.size());
		assertEquals(23.002, a.map.markers.get(2).getPosition().longitude, 0);
		// The same area and perimeter text shows that the round trip through CSV kept the
		// coordinates to the precision the screen displays.
		assertEquals(shown, a.textResult.getText().toString());
	}

	@Test
	public void kmlHasOnePolygonPerSavedAreaLongitudeFirst() throws Exception {
		// Saving under two names stores the same three points twice, so the export holds two
		// polygons.
		a.findViewById(R.id.buttonSave).performClick();
		a.editName.setText("second");
		a.findViewById(R.id.buttonSave).performClick();
		a.findViewById(R.id.buttonKml).performClick();
		File file = new File(a.getExternalFilesDir(null), "areas.kml");
		assertEquals("Written " + file, ShadowToast.getTextOfLatestToast());
		String kml = new String(Files.readAllBytes(file.toPath()));
		// Splitting on the tag gives one more piece than there are tags.
		assertEquals(2, kml.split("<Polygon>").length - 1);
		// an unset altitude is written 0
		assertTrue(kml.contains("<coordinates>23.0,42.0,0\n23.0,42.001,0\n23.002,42.0,0\n </coordinates>"));
		assertTrue(kml.endsWith("</Document>\n </kml>"));
	}

	@Test
	public void klmExportRules() throws Exception {
		ArrayList<Points> points = new ArrayList<Points>();
		Points p = new Points();
		p.setLtn(42.5);
		p.setLgn(23.5);
		p.setAlt(600);
		points.add(p);
		KMLExport export = new KMLExport();
		assertFalse(export.writeKMLFile(points));
		assertFalse(export.close());

		File file = folder.newFile("points.kml");
		assertTrue(export.writeKMLFile(file, points));
		String kml = new String(Files.readAllBytes(file.toPath()));
		assertTrue(kml.contains("<name>0</name>"));
		assertTrue(kml.contains("<coordinates>23.5,42.5,600.0</coordinates>"));
		assertFalse(export.writeKMLFile(folder.getRoot(), points));
	}
}
