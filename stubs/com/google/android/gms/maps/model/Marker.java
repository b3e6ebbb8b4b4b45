// Stand-in for the Google Maps SDK (not its code): a marker kept in its map's list, drawn nowhere.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final List<Marker> shown;

    /**
     * Public here, while the real Marker has no public constructor.
     */
    public Marker(MarkerOptions options, List<Marker> shown) {
        position = options.position;
        this.shown = shown;
        shown.add(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        shown.remove(this);
    }
}
