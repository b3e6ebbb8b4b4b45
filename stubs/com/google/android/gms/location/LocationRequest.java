// Stand-in for Google Play services (not its code): only what this app calls.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    long interval = 3600000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        // Takes a negative interval as given, which the real one rejects.
        interval = millis;
        return this;
    }

    // LocationManager's GPS provider has one interval and one accuracy, so these change nothing.
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
