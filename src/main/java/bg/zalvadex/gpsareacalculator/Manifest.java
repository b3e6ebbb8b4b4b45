/*
 * Holds one permission name string constant for maps receiving.
 */
package bg.zalvadex.gpsareacalculator;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.example.gmapsapp.permission.MAPS_RECEIVE";
    }
}
