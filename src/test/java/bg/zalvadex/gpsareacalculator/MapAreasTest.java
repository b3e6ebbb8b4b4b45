/*
 * Works the map screen through its taps and buttons, then reads back what GPSDataSource stored. It
 * covers showing the area and perimeter, saving, replacing on a second save, reopening through
 * AreaListActivity, and deleting. Expected values are worked out from the square's geometry and
 * from Location.distanceBetween rather than written as fixed numbers.
 */
package bg.zalvadex.gpsareacalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Mark an area on the map, save it, open it from the list, delete it. */
@RunWith(RobolectricTestRunner.class)
public class MapAreasTest {
	// one degree of latitude on the calculator's sphere of radius 6371000 m
	static final double DEGREE = 6371000 * 2 * Math.PI / 360;
	GPSStartActivity a;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(GPSStartActivity.class).setup().get();
		a.editName.setText("field");
	}

	/** Taps the corners of a 0.001° square at 42° N, as the map hands them on. */
	void tapSquare() {
		a.map.clickListener.onMapClick(new LatLng(42.0, 23.0));
		a.map.clickListener.onMapClick(new LatLng(42.0, 23.001));
		a.map.clickListener.onMapClick(new LatLng(42.001, 23.001));
		a.map.clickListener.onMapClick(new LatLng(42.001, 23.0));
	}

	List<GPSEntity> saved(String name) {
		// A separate data source on the same context reads what the activity saved.
		GPSDataSource ds = new GPSDataSource(a);
		ds.open();
		List<GPSEntity> l = ds.selectGPSEntities(name);
		ds.close();
		return l;
	}

	@Test
	public void tapsShowAreaAndPerimeter() {
		tapSquare();
		String[] shown = a.textResult.getText().toString().split("\n");
		double side = 0.001 * DEGREE;
		double area = Double.parseDouble(shown[0].replaceAll("Area = (.*) m2", "$1"));
		// On the sphere, the square's area is the side squared times the cosine of its middle
		// latitude, about 9188 m2, and the shown value must be within 0.5 m2 of it.
		assertEquals(side * side * Math.cos(Math.toRadians(42.0005)), area, 0.5);
		float[] ns = new float[1], ew = new float[1];
		Location.distanceBetween(42.0, 23.0, 42.001, 23.0, ns);
		Location.distanceBetween(42.0, 23.0, 42.0, 23.001, ew);
		double perimeter = Double.parseDouble(shown[1].replaceAll("Perimeter = (.*) m", "$1"));
		// The perimeter is two north-south edges and two east-west edges, as Location measures
		// them.
		assertEquals(2 * (ns[0] + ew[0]), perimeter, 0.05);
		assertEquals(4, a.map.markers.size());
		assertEquals(1, a.map.polygons.size());
		assertEquals(4, a.map.polygons.get(0).getPoints().size());
		// mEnd is the last marker tapped, the corner at 42.001, 23.0.
		assertEquals(42.001, a.area.mEnd.getPosition().latitude, 0);
	}

	@Test
	public void saveStoresTheAreaAndReplacesTheOneOfTheSameName() {
		tapSquare();
		a.findViewById(R.id.buttonSave).performClick();
		// A fifth tap after the first save means the second save replaces the first under the same
		// name.
		a.map.clickListener.onMapClick(new LatLng(42.002, 23.0005));
		a.findViewById(R.id.buttonSave).performClick();
		List<GPSEntity> l = saved("field");
		assertEquals(1, l.size());
		assertEquals(a.shownArea, l.get(0).getArea(), 1e-6);
		assertEquals(5, l.get(0).getPoints().size());
		assertEquals(42.002, l.get(0).getPoints().get(4).getLtn(), 0);

		// An empty name is refused before anything is stored.
		a.editName.setText("");
		a.findViewById(R.id.buttonSave).performClick();
		assertEquals(0, saved("").size());
	}

	@Test
	public void areasListPicksASavedAreaBackOntoTheMap() {
		tapSquare();
		a.findViewById(R.id.buttonSave).performClick();
		String area = a.textResult.getText().toString().split("\n")[0].replace(" m2", "");

		// A fresh activity proves the area comes back from the database and not from the earlier
		// screen's markers.
		a = Robolectric.buildActivity(GPSStartActivity.class).setup().get();
		a.findViewById(R.id.buttonAreas).performClick();
		ShadowActivity main = shadowOf(a);
		Intent open = main.getNextStartedActivityForResult().intent;
		AreaListActivity list = Robolectric.buildActivity(AreaListActivity.class, open).setup().get();
		ListView lv = list.getListView();
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("field", ((TextView) row.findViewById(R.id.textAreaName)).getText().toString());
		// The list row shows the same text as the first line of the result, without the unit.
		assertEquals(area, ((TextView) row.findViewById(R.id.textArea)).getText().toString());
		shadowOf(lv).performItemClick(0);
		// The list's result carries the picked name back into onActivityResult.
		main.receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		assertEquals("field", a.editName.getText().toString());
		assertEquals(4, a.map.markers.size());
		// The camera moves to the first stored corner.
		assertEquals(42.0, a.map.cameraTarget.latitude, 0);
		assertTrue(a.textResult.getText().toString().startsWith(area + " m2"));
	}

	@Test
	public void deleteRemovesTheArea() {
		tapSquare();
		a.findViewById(R.id.buttonSave).performClick();
		// Delete removes the stored area and clears both the markers and the polygon.
		a.findViewById(R.id.buttonDelete).performClick();
		assertEquals(0, saved("field").size());
		assertEquals(0, a.map.markers.size());
		assertEquals(0, a.map.polygons.size());
	}
}
