/*
 * Estimates the ground area enclosed by map markers. Each marker after the first becomes a flat
 * x/y offset in metres from the first one, with longitude scaled by the cosine of that marker's
 * latitude. The area is the sum of signed triangles fanned out from the first marker, made
 * positive at the end. Only the public method can be called from outside; it fixes the sphere
 * radius to the Earth radius constant.
 */
package bg.zalvadex.gpsareacalculator;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class Calculator {
    private static final String LOG_TAG = "CALC";
    private static final double EARTH_RADIUS = 6371000; // meters

    public static double calculateAreaOfGPSPolygonOnEarthInSquareMeters(List<Marker> locations) {
        return calculateAreaOfGPSPolygonOnSphereInSquareMeters(locations, EARTH_RADIUS);
    }

    private static double calculateAreaOfGPSPolygonOnSphereInSquareMeters(List<Marker> locations, double radiusOfSphere) {
        if (locations.size() < 3) {
            return 0;
        }

        // Circumference of the sphere, about 40,030,174 m for the Earth radius, so one degree of
        // latitude maps to about 111,195 m.
        double p = radiusOfSphere * 2 * Math.PI;

        List<Double> listY = new ArrayList<Double>();
        List<Double> listX = new ArrayList<Double>();
        List<Double> listArea = new ArrayList<Double>();
        double latitudeRef = locations.get(0).getPosition().latitude;
        double longitudeRef = locations.get(0).getPosition().longitude;
        for (int i = 1; i < locations.size(); i++) {
            double latitude =  locations.get(i).getPosition().latitude;
            double longitude =  locations.get(i).getPosition().longitude;
            listY.add(calculateYSegment(latitudeRef, latitude, p));
            Log.d(LOG_TAG, String.format("Y %s: %s", listY.size() - 1, listY.get(listY.size() - 1)));
            listX.add(calculateXSegment(longitudeRef, longitude, latitude, p));
            Log.d(LOG_TAG, String.format("X %s: %s", listX.size() - 1, listX.get(listX.size() - 1)));
        }
        // sum of the triangles formed by the reference point and each pair of consecutive points
        for (int i = 1; i < listX.size(); i++) {
            // Each triangle has the reference point as its origin corner plus two consecutive
            // offsets; three markers give two offsets and therefore one triangle.
            double x1 = listX.get(i - 1);
            double y1 = listY.get(i - 1);
            double x2 = listX.get(i);
            double y2 = listY.get(i);
            listArea.add(calculateAreaInSquareMeters(x1, x2, y1, y2));
            Log.d(LOG_TAG, String.format("area %s: %s", listArea.size() - 1, listArea.get(listArea.size() - 1)));
        }
        double areasSum = 0;
        for (Double area : listArea) {
            areasSum = areasSum + area;
        }

        return Math.abs(areasSum);
    }
    private static Double calculateAreaInSquareMeters(double x1, double x2, double y1, double y2) {
        // Half the cross product, signed by winding order: offsets (0,100) then (100,0) give
        // (100*100 - 0*0)/2 = 5000, and the reverse order gives -5000.
        return (y1 * x2 - x1 * y2) / 2;
    }
    private static double calculateYSegment(double latitudeRef, double latitude, double p) {
        return (latitude - latitudeRef) * p / 360.0;
    }
    private static double calculateXSegment(double longitudeRef, double longitude, double latitude, double p) {
        return (longitude - longitudeRef) * p * Math.cos(Math.toRadians(latitude)) / 360.0;
    }
}
