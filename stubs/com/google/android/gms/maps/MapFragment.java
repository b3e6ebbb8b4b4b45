// Stand-in for the Google Maps SDK (not its code): a fragment whose view is a plain solid placeholder
// in place of the rendered map.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(getActivity());
        placeholder.setBackgroundColor(0xFFA5D6A7);
        return placeholder;
    }

    /**
     * Never null here, while the real getMap gives null until the map is ready.
     */
    public GoogleMap getMap() {
        return map;
    }
}
