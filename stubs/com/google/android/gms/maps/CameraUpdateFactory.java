// Stand-in for the Google Maps SDK (not its code): only what this app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLng(LatLng latLng) {
        // Works with no map setup first, unlike the real factory.
        return new CameraUpdate(latLng);
    }
}
