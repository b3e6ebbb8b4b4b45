/*
 * Runs a whole start, record and stop cycle. The Start button's intent starts GpsReadingService,
 * location fixes are pushed through the shadow LocationManager, and the Stop button turns the kept
 * fixes into a stored area shown on the map. A second test checks that a destroyed or restarted
 * service records nothing more and releases its wake lock.
 */
package bg.zalvadex.gpsareacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Record a track with GPS and turn it into a saved area. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void grant() {
		// Without this grant, doStartGps only requests the permission and starts no service.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.ACCESS_FINE_LOCATION);
	}

	/** A fix as the GPS sends it, 5 s after the last one; the main looper then hands it on. */
	void fix(double lat, double lng, float accuracy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(accuracy);
		// Each fix is stamped with the emulated elapsed time after the 5 s advance.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	List<Points> buffer() {
		GPSDataSource ds = new GPSDataSource(app);
		ds.open();
		List<Points> l = ds.selectPointsfromGPSService(0, false);
		ds.close();
		return l;
	}

	@Test
	public void startRecordStopSavesTheAcceptedFixesAsAnArea() {
		GPSStartActivity a = Robolectric.buildActivity(GPSStartActivity.class).setup().get();
		a.editName.setText("track");
		// Stopping before any start finds no active entity under the name, so the Toast appears.
		a.findViewById(R.id.buttonStopGps).performClick();
		assertEquals("No track is recorded under this name", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.buttonStartGps).performClick();
		Intent started = shadowOf(a).getNextStartedService();
		// The service is built from the exact intent the activity started, so it receives the same
		// limits.
		Robolectric.buildService(GpsReadingService.class, started).create().startCommand(0, 1);
		fix(42.0, 23.0, 5);
		fix(42.01, 23.0, 20); // less accurate than 15 m
		fix(42.00002, 23.0, 5); // about 2 m from the last saved fix
		fix(42.001, 23.0, 5);
		// An accuracy of exactly 15 m is still accepted, so three of the five fixes are kept: the
		// first, fourth and fifth.
		fix(42.001, 23.001, 15);
		a.findViewById(R.id.buttonStopGps).performClick();

		GPSDataSource ds = new GPSDataSource(a);
		ds.open();
		List<GPSEntity> l = ds.selectGPSEntities("track");
		ds.close();
		assertEquals(1, l.size());
		assertEquals(0, l.get(0).getActive());
		// The creation date is stored as fourteen digits.
		assertTrue(l.get(0).getCreationalDate().matches("\\d{14}"));
		assertEquals(a.shownArea, l.get(0).getArea(), 1e-6);
		// The kept fixes come back in recording order, both as map markers and as stored points.
		assertEquals(3, a.map.markers.size());
		double[][] kept = { { 42.0, 23.0 }, { 42.001, 23.0 }, { 42.001, 23.001 } };
		for (int i = 0; i < kept.length; i++) {
			assertEquals(kept[i][0], l.get(0).getPoints().get(i).getLtn(), 0);
			assertEquals(kept[i][1], l.get(0).getPoints().get(i).getLgn(), 0);
		}
	}

	@Test
	public void aDestroyedServiceRecordsNoMoreFixes() {
		Intent i = new Intent(app, GpsReadingService.class).putExtra("SERVICESTATUS", "true");
		ServiceController<GpsReadingService> s = Robolectric.buildService(GpsReadingService.class, i);
		s.create().startCommand(0, 1);
		// The wake lock is held while the service runs, and destroy releases it.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		fix(42.0, 23.0, 15);
		s.destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// restarted by the system after it was killed, with a null intent
		ServiceController<GpsReadingService> restarted = Robolectric.buildService(GpsReadingService.class).create();
		// A null intent must not start recording again, and the restarted service is destroyed
		// straight away.
		restarted.get().onStartCommand(null, 0, 2);
		restarted.destroy();
		fix(42.01, 23.0, 5);
		// Only the fix received before destroy is in the buffer.
		assertEquals(1, buffer().size());
	}
}
