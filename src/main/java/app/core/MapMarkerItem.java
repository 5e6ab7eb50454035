package app.core;

import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.elralix.android.commons.map.MapMarker;

/**
 * A vehicle's marker on the Google map: its icon, its label as title and its plate number below.
 * The time and speed it is given are not shown.
 */
class MapMarkerItem implements MapMarker {

    private final Marker marker;

    MapMarkerItem(BaseMapController controller, double lat, double lng, int time, Drawable icon, int speed,
                  String plateNumber, String label) {
        marker = controller.addTitledMarker(new LatLng(lat, lng),
                controller.getDisplayHelper().drawableToBitmap(icon), label, plateNumber);
    }

    @Override
    public void remove() {
        marker.remove();
    }

    @Override
    public void setPosition(double lat, double lng) {
        marker.setPosition(new LatLng(lat, lng));
    }
}
