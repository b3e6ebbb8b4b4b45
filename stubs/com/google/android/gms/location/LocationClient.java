// Stand-in for Google Play services (not its code): connects at once and hands the requests on to
// Android's LocationManager, GPS provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient {
    private final LocationManager manager;
    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();
    private boolean connected;

    /**
     * The failedListener is ignored, so no failure ever reaches it.
     */
    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
            GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
    }

    public void connect() {
        connected = true;
        // Reports success at once, inside connect(), with a null hint; the real client reports
        // later, asynchronously.
        callbacks.onConnected(null);
    }

    /** Drops the client's requests, as a closed connection does. */
    public void disconnect() {
        connected = false;
        for (android.location.LocationListener forward : listeners.values()) {
            manager.removeUpdates(forward);
        }
        listeners.clear();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Doesn't check for a connection, while the real client throws when not connected.
     */
    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        android.location.LocationListener forward =
                listeners.computeIfAbsent(listener, l -> l::onLocationChanged);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0, forward,
                Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager.removeUpdates(forward);
        }
    }
}
