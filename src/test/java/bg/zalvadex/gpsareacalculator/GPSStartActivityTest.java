/*
 * Checks that the launcher intent opens GPSStartActivity with a map, and that the location
 * dialog's go button moves the camera only when geocoding finds the typed place. Geocoder is
 * replaced by GeocodingServer, so the results do not depend on any network.
 */
package bg.zalvadex.gpsareacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The launcher opens, and the location dialog moves the map to a found place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GPSStartActivityTest.GeocodingServer.class)
public class GPSStartActivityTest {

	/** Plays the geocoding server's part: it knows one place. */
	@Implements(Geocoder.class)
	public static class GeocodingServer {
		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			List<Address> l = new ArrayList<Address>();
			if (name.equals("Sofia")) {
				Address a = new Address(Locale.ROOT);
				a.setLatitude(42.6977);
				a.setLongitude(23.3219);
				l.add(a);
			}
			return l;
		}
	}

	@Test
	public void launcherOpensTheMapScreen() {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("bg.zalvadex.gpsareacalculator");
		assertEquals(GPSStartActivity.class.getName(), start.getComponent().getClassName());
		GPSStartActivity a = Robolectric.buildActivity(GPSStartActivity.class, start).setup().get();
		assertNotNull(a.map);
		assertTrue(a.findViewById(R.id.map).isShown());
	}

	@Test
	public void goMovesTheMapToAFoundPlaceOnly() {
		GPSStartActivity a = Robolectric.buildActivity(GPSStartActivity.class).setup().get();
		a.findViewById(R.id.buttonLocation).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.location)).setText("Nowhere");
		d.findViewById(R.id.go).performClick();
		// A place that is not found leaves the camera unmoved, keeps the dialog open and names the
		// place that failed.
		assertEquals(null, a.map.cameraTarget);
		assertTrue(d.isShowing());
		assertEquals("Location not found: Nowhere", ShadowToast.getTextOfLatestToast());

		((EditText) d.findViewById(R.id.location)).setText("Sofia");
		d.findViewById(R.id.go).performClick();
		// The first result's coordinates become the camera target, and the dialog is dismissed.
		assertEquals(42.6977, a.map.cameraTarget.latitude, 1e-9);
		assertEquals(23.3219, a.map.cameraTarget.longitude, 1e-9);
		assertFalse(d.isShowing());
	}
}
