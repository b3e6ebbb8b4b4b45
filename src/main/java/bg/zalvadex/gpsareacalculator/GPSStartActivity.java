/*
 * Keeps a list of map markers as the single source of the current area. Every tap, loaded list
 * entry, imported CSV or finished GPS track ends in onMapClick or showPoints, and both call draw
 * to rebuild the polygon and the Area and to set shownArea and shownPerimeter. Those two fields
 * are what doSave and doStopGps write through GPSDataSource, so the stored numbers always come
 * from the latest draw. Each database use is bracketed by ds.open and ds.close. The area list and
 * import screens answer through onActivityResult, told apart by the two request codes.
 */
package bg.zalvadex.gpsareacalculator;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The main screen: points tapped on the map, loaded, imported or tracked make the current area,
 * whose area and perimeter are shown and which the buttons save, list, delete, send and export.
 */
public class GPSStartActivity extends Activity implements GoogleMap.OnMapClickListener {
	static final int REQUEST_AREAS = 1;
	static final int REQUEST_IMPORT = 2;
	GoogleMap map;
	EditText editName;
	TextView textResult;
	GPSDataSource ds;
	/**
	 * Kept in tap or load order, which is both the polygon's vertex order and the order doSave
	 * stores the points in.
	 */
	ArrayList<GPSMarker> markers = new ArrayList<GPSMarker>();
	/**
	 * Replaced on every draw, and its poly is the only polygon this class removes from the map
	 * before adding a new one.
	 */
	Area area = new Area("");
	/**
	 * Set only by draw, and read by doSave and doStopGps.
	 */
	double shownArea = 0.0;
	double shownPerimeter = 0.0;
	String location = "";
	LocationDialog locationDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_start);
		map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
		map.setOnMapClickListener(this);
		editName = (EditText) findViewById(R.id.editName);
		textResult = (TextView) findViewById(R.id.textResult);
		ds = new GPSDataSource(this);
	}

	@Override
	public void onMapClick(LatLng ll) {
		GPSMarker g = new GPSMarker();
		g.m = map.addMarker(new MarkerOptions().position(ll));
		markers.add(g);
		draw();
	}

	/**
	 * Makes the current Area of the markers, redraws its polygon and shows its area and perimeter.
	 */
	void draw() {
		ArrayList<Location> l = new ArrayList<Location>();
		ArrayList<LatLng> lls = new ArrayList<LatLng>();
		List<Marker> ms = new ArrayList<Marker>();
		for (GPSMarker g : markers) {
			Location loc = new Location("map");
			loc.setLatitude(g.m.getPosition().latitude);
			loc.setLongitude(g.m.getPosition().longitude);
			loc.setAltitude(g.alt);
			l.add(loc);
			lls.add(g.m.getPosition());
			ms.add(g.m);
		}
		// Without this the old polygon stays on the map and every tap adds another one;
		// MapAreasTest expects exactly one polygon after four taps.
		if (area.poly != null)
			area.poly.remove();
		// The Area takes the text of editName at this moment, so the CSV subject follows a renamed
		// field only after the next draw.
		area = new Area(editName.getText().toString(), l, "m2", "m");
		area.poly = map.addPolygon(new PolygonOptions().addAll(lls));
		// ms.get(0) throws on an empty list, so draw needs at least one marker: onMapClick always
		// adds one first, and showPoints calls draw only when markers is not empty.
		area.mStart = ms.get(0);
		area.mEnd = ms.get(ms.size() - 1);
		// The area comes from the marker positions on a sphere and the perimeter from Location
		// distances in metres; for a 0.001° square at 42° N, MapAreasTest expects an area of about
		// 9188 m2.
		shownArea = Calculator.calculateAreaOfGPSPolygonOnEarthInSquareMeters(ms);
		shownPerimeter = SCalculator.getPerimeterInUnits(l, "m");
		textResult.setText("Area = " + String.format("%.2f", shownArea) + " m2\nPerimeter = "
				+ String.format("%.2f", shownPerimeter) + " m");
	}

	/**
	 * Clears the map and makes the given points, altitude kept, the current markers.
	 */
	void showPoints(List<Location> l) {
		// This also drops every polygon and resets area, so old markers and the last shape never
		// mix with the new points.
		clearMap();
		for (Location loc : l) {
			GPSMarker g = new GPSMarker();
			g.m = map.addMarker(new MarkerOptions().position(new LatLng(loc.getLatitude(), loc.getLongitude())));
			// The altitude travels with the marker so that draw can pass it on in the Area's
			// locations.
			g.alt = loc.getAltitude();
			markers.add(g);
		}
		if (!markers.isEmpty())
			draw();
	}

	void clearMap() {
		map.clear();
		markers.clear();
		area = new Area("");
		textResult.setText("");
	}

	/**
	 * The name in editName, or null after a Toast when it is empty.
	 */
	String areaName() {
		String name = editName.getText().toString();
		if (name.length() < 1) {
			Toast.makeText(this, "Enter the area's name", Toast.LENGTH_SHORT).show();
			return null;
		}
		return name;
	}

	public void doSave(View v) {
		String name = areaName();
		if (name == null)
			return;
		GPSEntity e = new GPSEntity();
		e.setName(name);
		e.setArea(shownArea);
		e.setPerimeter(shownPerimeter);
		e.setCreationalDate(e.sdf.format(new Date()));
		ds.open();
		// Deleting the name first makes a save replace an earlier area of that name; MapAreasTest
		// saves twice and finds one entity holding all five points.
		ds.deleteEntity(name);
		ds.insertGPSEntity(e);
		// The points are attached only after insertGPSEntity, with e.getId() read at that moment,
		// so they carry the id the entity has once it is stored.
		e.setPoints(markers, e.getId());
		ds.insertAllPoints(e.getPoints());
		ds.close();
		Toast.makeText(this, "Saved " + name, Toast.LENGTH_SHORT).show();
	}

	public void doAreas(View v) {
		startActivityForResult(new Intent(this, AreaListActivity.class), REQUEST_AREAS);
	}

	public void doDelete(View v) {
		ds.open();
		ds.deleteEntity(editName.getText().toString());
		ds.close();
		clearMap();
	}

	public void doStartGps(View v) {
		String name = areaName();
		if (name == null)
			return;
		// Without the permission this only asks for it and returns; nothing here carries on after
		// the grant, so the button has to be tapped again.
		if (checkSelfPermission(permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission.ACCESS_FINE_LOCATION }, 0);
			return;
		}
		GPSEntity e = new GPSEntity();
		e.setName(name);
		// Active 1 marks the entity that doStopGps later looks up with selectGPSEntity(name, 1);
		// an earlier area of the same name is deleted just before the insert.
		e.setActive(1);
		e.setCreationalDate(e.sdf.format(new Date()));
		ds.open();
		ds.deleteTrackerPoints();
		ds.deleteEntity(name);
		ds.insertGPSEntity(e);
		ds.close();
		Intent i = new Intent(this, GpsReadingService.class);
		// TrackingTest shows what these values do to the track: a fix less accurate than 15 m, or
		// about 2 m from the last kept one, is left out.
		i.putExtra("ACCURASY", 15f);
		i.putExtra("DISTANCE", 4f);
		i.putExtra("ZEIT", 5000L);
		i.putExtra("SERVICESTATUS", "true");
		startService(i);
	}

	public void doStopGps(View v) {
		stopService(new Intent(this, GpsReadingService.class));
		ds.open();
		// Only an entity still marked active under the typed name is found, so stopping twice, or
		// under another name, gives the Toast.
		GPSEntity e = ds.selectGPSEntity(editName.getText().toString(), 1);
		if (e == null) {
			ds.close();
			Toast.makeText(this, "No track is recorded under this name", Toast.LENGTH_SHORT).show();
			return;
		}
		// showPoints must run before setArea and setPerimeter, because draw is what fills
		// shownArea and shownPerimeter from the tracked points.
		showPoints(e.convertToArea().l);
		e.setActive(0);
		e.setArea(shownArea);
		e.setPerimeter(shownPerimeter);
		ds.updateGPSEntity(e);
		ds.close();
	}

	public void doLocation(View v) {
		locationDialog = new LocationDialog(this);
		locationDialog.show();
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void getNewLocation() throws IOException {
		// Only the first match is asked for and used; an empty result leaves the dialog open so
		// that another name can be tried.
		List<Address> l = new Geocoder(this).getFromLocationName(location, 1);
		if (l == null || l.isEmpty()) {
			Toast.makeText(this, "Location not found: " + location, Toast.LENGTH_SHORT).show();
			return;
		}
		map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(l.get(0).getLatitude(), l.get(0).getLongitude())));
		locationDialog.dismiss();
	}

	public void doImport(View v) {
		startActivityForResult(new Intent(this, ImportAreas.class), REQUEST_IMPORT);
	}

	public void doCsv(View v) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/html");
		send.putExtra(Intent.EXTRA_SUBJECT, area.name);
		// Html.fromHtml turns the CSV's <br> row breaks into line breaks, which is why the type is
		// text/html; the import below accepts either form.
		send.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(area.toCSVString()));
		startActivity(Intent.createChooser(send, "Send the area as CSV"));
	}

	public void doKml(View v) {
		File file = new File(getExternalFilesDir(null), "areas.kml");
		ds.open();
		List<GPSEntity> l = ds.selectAllEntities(true);
		ds.close();
		KMLExport kml = new KMLExport();
		kml.startWrite(file);
		// Every saved area becomes one polygon placemark in the same file, and that file is
		// written afresh on each export.
		for (GPSEntity e : l)
			kml.writeKMLFile((ArrayList<Points>) e.getPoints());
		if (kml.close())
			Toast.makeText(this, "Written " + file, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen, or one that returns no Intent, changes nothing.
		if (resultCode != RESULT_OK || data == null)
			return;
		if (requestCode == REQUEST_AREAS) {
			String name = data.getStringExtra("name");
			ds.open();
			List<GPSEntity> l = ds.selectGPSEntities(name);
			ds.close();
			// A name with no saved entity leaves the map as it is.
			if (l.isEmpty())
				return;
			// Only the first entity of that name is shown, and the camera moves to its first
			// point.
			List<Location> points = l.get(0).convertToArea().l;
			editName.setText(name);
			showPoints(points);
			if (!points.isEmpty())
				map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(points.get(0).getLatitude(), points.get(0).getLongitude())));
		} else if (requestCode == REQUEST_IMPORT) {
			// The CSV that doCsv sends: rows end at line breaks or <br>, and a row whose first field
			// is a whole number is a point "number;latitude;longitude".
			ArrayList<Location> points = new ArrayList<Location>();
			// For example, "2;42.01;23.0" gives a point, while "Point;Latitude;Longitude;" and
			// "distance 2 - 3;..." are skipped because their first field is not all digits.
			for (String row : data.getStringExtra("imported").split("<br>|[\r\n]+")) {
				String[] f = row.split(";");
				if (f.length < 3 || !f[0].trim().matches("\\d+"))
					continue;
				Location loc = new Location("import");
				loc.setLatitude(Double.parseDouble(f[1].trim()));
				loc.setLongitude(Double.parseDouble(f[2].trim()));
				points.add(loc);
			}
			if (points.isEmpty()) {
				Toast.makeText(this, "No points to import", Toast.LENGTH_SHORT).show();
				return;
			}
			showPoints(points);
		}
	}
}
