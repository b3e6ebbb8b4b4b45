/*
 * Checks the measurement helpers on small, known shapes. A right triangle at 42° N covers
 * SCalculator's lengths, unit factors and area, a 0.001° by 0.002° rectangle on the equator covers
 * Calculator, and the same triangle shows the row layout of Area.toCSVString. Most expected values
 * are built from Location.distanceTo, so the tests follow whatever distances the platform gives
 * rather than fixed metres.
 */
package bg.zalvadex.gpsareacalculator;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the area measurements rest on: SCalculator, Calculator and Area's CSV. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

	/**
	 * Sets only latitude and longitude, so the altitude keeps the Location default.
	 */
	static Location loc(double lat, double lng) {
		Location l = new Location("test");
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	// a right triangle at 42° N with legs of 0.01° to the north and to the east
	static ArrayList<Location> triangle() {
		return new ArrayList<Location>(Arrays.asList(loc(42.0, 23.0), loc(42.01, 23.0), loc(42.0, 23.01)));
	}

	@Test
	public void perimeterAndLengthInUnits() {
		ArrayList<Location> t = triangle();
		// a is the north leg (about 1112 m), b the hypotenuse from point 2 to point 3, and c the
		// east leg back to point 1 (about 828 m).
		double a = t.get(0).distanceTo(t.get(1)), b = t.get(1).distanceTo(t.get(2)), c = t.get(2).distanceTo(t.get(0));
		// getLength sums consecutive edges only, giving a + b, while the perimeter also adds the
		// closing edge c.
		assertEquals(a + b, SCalculator.getLength(t, "m"), 1e-6);
		assertEquals(a + b + c, SCalculator.getPerimeterInUnits(t, "m"), 1e-6);
		assertEquals((a + b + c) / 1000, SCalculator.getPerimeterInUnits(t, "km"), 1e-9);
		// yd multiplies metres by 1.0936, and Miles multiplies kilometres by 0.6214.
		assertEquals((a + b) * 1.0936, SCalculator.getLength(t, "yd"), 1e-6);
		assertEquals((a + b + c) / 1000 * 0.6214, SCalculator.getPerimeterInUnits(t, "Miles"), 1e-9);
		// points are numbered from 1, and the order of the two does not matter
		assertEquals(b / 1000, SCalculator.getLengthToPoint(t, "km", 3, 2), 1e-9);
	}

	@Test
	public void areaInUnitsMatchesTheFlatTriangle() {
		ArrayList<Location> t = triangle();
		// With legs of about 1112 m and 828 m the flat triangle is roughly 460000 m2, and
		// SCalculator must come within 1% of it.
		double flat = t.get(0).distanceTo(t.get(1)) * t.get(0).distanceTo(t.get(2)) / 2;
		assertEquals(flat, SCalculator.calcArea(t), flat * 0.01);
		// Reversing the vertices must give the same value, so the area carries no sign.
		Collections.reverse(t);
		assertEquals(SCalculator.calcArea(triangle()), SCalculator.calcArea(t), 1e-6);
		// Unit strings are matched as written: he divides by 10000, KM2 divides by 1000000, yd2
		// multiplies by 1.196, and m2 leaves the value as it is.
		assertEquals(SCalculator.calcArea(t) / 10000, SCalculator.getAreaInUnits(t, "he"), 1e-9);
		assertEquals(SCalculator.calcArea(t) / 1000000, SCalculator.getAreaInUnits(t, "KM2"), 1e-12);
		assertEquals(SCalculator.calcArea(t) * 1.196, SCalculator.getAreaInUnits(t, "yd2"), 1e-6);
		assertEquals(SCalculator.calcArea(t), SCalculator.getAreaInUnits(t, "m2"), 0);
	}

	@Test
	public void fewerThanThreePointsHaveNoAreaNorPerimeter() {
		ArrayList<Location> two = new ArrayList<Location>(triangle().subList(0, 2));
		// With two points the area and perimeter are 0, a single point has length 0, and a point
		// number past the end gives 0 rather than an exception.
		assertEquals(0, SCalculator.calcArea(two), 0);
		assertEquals(0, SCalculator.getPerimeterInUnits(two, "m"), 0);
		assertEquals(0, SCalculator.getLength(two.subList(0, 1), "m"), 0);
		assertEquals(0, SCalculator.getLengthToPoint(two, "m", 1, 3), 0);
		GoogleMap map = new GoogleMap();
		List<Marker> markers = new ArrayList<Marker>();
		for (Location l : two)
			markers.add(map.addMarker(new MarkerOptions().position(new LatLng(l.getLatitude(), l.getLongitude()))));
		assertEquals(0, Calculator.calculateAreaOfGPSPolygonOnEarthInSquareMeters(markers), 0);
	}

	@Test
	public void calculatorGivesARectanglesAreaInEitherOrder() {
		GoogleMap map = new GoogleMap();
		List<Marker> m = new ArrayList<Marker>();
		double[][] corners = { { 0, 0 }, { 0, 0.002 }, { 0.001, 0.002 }, { 0.001, 0 } };
		for (double[] c : corners)
			m.add(map.addMarker(new MarkerOptions().position(new LatLng(c[0], c[1]))));
		// degree is about 111195 m, so the expected area is about 111.2 m times 222.4 m, roughly
		// 24729 m2, to be met within 0.01 m2.
		double degree = 6371000 * 2 * Math.PI / 360;
		double expected = 0.001 * degree * 0.002 * degree;
		assertEquals(expected, Calculator.calculateAreaOfGPSPolygonOnEarthInSquareMeters(m), 0.01);
		// Reversing the markers checks that the direction of travel does not matter here either.
		Collections.reverse(m);
		assertEquals(expected, Calculator.calculateAreaOfGPSPolygonOnEarthInSquareMeters(m), 0.01);
	}

	@Test
	public void csvHasTheAreaPointsAndEdges() {
		Area area = new Area("field", triangle(), "m2", "m");
		// Rows are joined by "\n\r<br>": four header rows, then one row per point and one per edge
		// including the closing edge, so a triangle gives 10 rows.
		String[] rows = area.toCSVString().split("\n\r<br>");
		assertEquals(4 + 3 + 3, rows.length);
		assertEquals("Areaname;field;", rows[0]);
		assertEquals("Area;" + SCalculator.calcArea(triangle()) + ";m2;", rows[1]);
		assertEquals("Perimeter;" + SCalculator.calcPerimeter(triangle()) + ";m;", rows[2]);
		assertEquals("Point;Latitude;Longitude;", rows[3]);
		// Point rows have no trailing semicolon, unlike the header and edge rows.
		assertEquals("2;42.01;23.0", rows[5]);
		assertEquals("distance 2 - 3;" + (double) triangle().get(1).distanceTo(triangle().get(2)) + ";m;", rows[8]);
		assertEquals("distance 3 - 1;" + (double) triangle().get(2).distanceTo(triangle().get(0)) + ";m;", rows[9]);
		assertEquals("Area is empty", new Area("none").toCSVString());
		// edges are given in the perimeter's unit
		rows = new Area("field", triangle(), "m2", "km").toCSVString().split("\n\r<br>");
		assertEquals("distance 3 - 1;" + (double) triangle().get(2).distanceTo(triangle().get(0)) / 1000 + ";km;", rows[9]);
	}
}
