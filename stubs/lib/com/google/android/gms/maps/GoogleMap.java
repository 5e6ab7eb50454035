// Plain stand-in for Google Maps' GoogleMap (play-services-maps is not served): it keeps the
// markers, lines, circles, tile overlays, camera, map type and listeners the app sets, draws nothing.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final List<Marker> markers = new ArrayList<>();
    private final List<Object> shapes = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2f);
    private float minZoom = 2f;
    private float maxZoom = 21f;
    private int mapType = 1;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMyLocationButtonClickListener onMyLocationButtonClickListener;

    GoogleMap() {
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The zoom is kept within the minimum and maximum zoom preferences. */
    public void moveCamera(CameraUpdate update) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, update.position.zoom));
        cameraPosition = CameraPosition.fromLatLngZoom(update.position.target, zoom);
    }

    /** Moves at once: nothing is drawn, so there is nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, shapes);
        shapes.add(polyline);
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, shapes);
        shapes.add(circle);
        return circle;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, shapes);
        shapes.add(overlay);
        return overlay;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        onMyLocationButtonClickListener = listener;
    }

    /**
     * Host side, not in the real API: a tap on the map at position, as a user taps a marker. The
     * visible marker there with the highest z-index gets it: the OnMarkerClickListener is called
     * and, unless it returns true, the marker's info window opens. Returns false when no marker is
     * there.
     */
    public boolean clickMarker(LatLng position) {
        Marker top = null;
        for (Marker marker : markers) {
            if (marker.isVisible() && marker.getPosition().equals(position)
                    && (top == null || marker.getZIndex() > top.getZIndex())) {
                top = marker;
            }
        }
        if (top == null) return false;
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(top)) {
            top.showInfoWindow();
        }
        return true;
    }
}
