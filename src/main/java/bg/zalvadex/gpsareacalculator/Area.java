/*
 * Holds one surveyed polygon: its name, points, unit strings and the measurements derived from
 * them. The four-argument constructor stores points and units, then calls ini(), which asks
 * SCalculator for perimeter and area in those units and fills lDist with one edge length per side.
 * toCSVString only reads those stored values, so after the name-only constructor area and
 * perimeter stay 0 and lDist stays empty until ini() runs.
 */
package bg.zalvadex.gpsareacalculator;

import android.location.Location;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;

public class Area {
	String name = "";
	int sec_id = 0;
	ArrayList<Location> l = new ArrayList<Location>();
	/**
	 * Entry i is the edge from point i to point i+1, and the final entry is the closing edge from
	 * the last point back to the first.
	 */
	private ArrayList<String> lDist = new ArrayList<String>();   // list of en/en+1 distance
	String punit = "m"; // perimeter units
	String aunit = "m2"; // area units
	private double area = 0.0;  
    private double perimeter = 0.0; 
    Polygon poly = null; // polygon, link to the MAP
    Marker mStart = null;
    Marker mEnd = null;  
    int active = 0; // active area on the map
	
 	public Area(String name) {
		this.name = name;
	}
	public Area(String name, ArrayList<Location> pts, String aunit, String punit) {
		this.name = name;
		this.l = pts;
		this.punit = punit;
		this.aunit = aunit;
		ini();
	}
	void ini() {
 		// calculate parameters
		perimeter = SCalculator.getPerimeterInUnits(l, punit);
		area = SCalculator.getAreaInUnits(l, aunit);
		ArrayList<Location> pair = new ArrayList<Location>();
		// Fewer than two points gives no edges, so lDist stays empty and the CSV gets no distance
		// rows; each call appends, so running ini() twice doubles the list.
		if(l.size() > 1) {
			for(int i = 0; i < l.size() - 1 ; i++){
				pair.clear();
				pair.add(l.get(i));
				pair.add(l.get(i + 1));
				double len = SCalculator.getLength(pair, punit);
				lDist.add(String.valueOf(len));
			}
			pair.clear();
			pair.add(l.get(0));
			pair.add(l.get(l.size() - 1));
			double lastLen = SCalculator.getLength(pair, punit);
			lDist.add(String.valueOf(lastLen));
 		}
 		 
		if(l.size() > 0) {
			pair.add(l.get(l.size() - 1));
		}
		
	}
	public String toCSVString() {
		if(l.size() == 0 )
			return "Area is empty";
    	String csv = "";
    	String part = "Areaname;" + name + ";" + "\n\r<br>";
    	csv += part;
 
    	// area
		part = "Area" + ";" + String.valueOf(area) + ";" + aunit + ";" + "\n\r<br>";
		csv += part;
	
		// perimeter
    	part = "Perimeter" + ";" + String.valueOf(perimeter) + ";" + punit + ";" + "\n\r<br>";
    	csv += part;
		// points
    	part = "Point" + ";" + "Latitude" + ";" + "Longitude" + ";" + "\n\r<br>";
    	csv += part;
    	for(int i = 0; i < l.size(); i++) {
    		part = String.valueOf(i + 1) + ";" + l.get(i).getLatitude() + ";" + l.get(i).getLongitude() + "\n\r<br>";
    		csv += part;
    	}
    	// distances 
    	for(int i = 0; i < lDist.size() - 1; i++) {
    		part = "distance " + String.valueOf(i+1) + " - " + String.valueOf(i+2) + ";" + lDist.get(i) + ";" + punit + ";" + "\n\r<br>";
    		csv += part;
    	}
		if(lDist.size() > 0) {
			part = "distance " + String.valueOf(l.size()) + " - " + String.valueOf(1) + ";" + lDist.get(lDist.size() - 1) + ";" + punit + ";" + "\n\r<br>";
			csv += part;
		}
		return csv;
	}
}
