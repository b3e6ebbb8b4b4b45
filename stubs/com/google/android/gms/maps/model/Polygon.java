// Stand-in for the Google Maps SDK (not its code): a polygon kept in its map's list, drawn nowhere.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polygon {
    private final List<LatLng> points;
    private final List<Polygon> shown;

    public Polygon(PolygonOptions options, List<Polygon> shown) {
        points = options.points;
        this.shown = shown;
        shown.add(this);
    }

    /**
     * Gives the options' own list, not a snapshot copy as the real one does.
     */
    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        shown.remove(this);
    }
}
