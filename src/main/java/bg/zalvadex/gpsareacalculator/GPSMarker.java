package bg.zalvadex.gpsareacalculator;

import com.google.android.gms.maps.model.Marker;

/**
 * A map marker with an altitude, where -999 means none was read.
 */
public class GPSMarker {
 Marker m=null;
 double alt=-999; //the altitude of the point
 
}
