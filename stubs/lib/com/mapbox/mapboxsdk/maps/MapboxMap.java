// Plain stand-in for the Mapbox Android SDK's MapboxMap (its map can't run on a JVM): it keeps the
// markers, lines, polygons, camera, style and listeners the app sets, and draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.view.View;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.widgets.MyLocationViewSettings;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    private final List<Annotation> annotations = new ArrayList<>();
    private final List<Marker> selectedMarkers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final MyLocationViewSettings myLocationViewSettings = new MyLocationViewSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private long nextId;
    private String styleUrl;
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    MapboxMap() {
    }

    public String getStyleUrl() {
        return styleUrl;
    }

    public void setStyleUrl(String url) {
        styleUrl = url;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition(this);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MyLocationViewSettings getMyLocationViewSettings() {
        return myLocationViewSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public MarkerView addMarker(MarkerViewOptions options) {
        return add(options.getMarker());
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(options.getPolyline());
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(options.getPolygon());
    }

    private <T extends Annotation> T add(T annotation) {
        annotation.setId(nextId++);
        annotations.add(annotation);
        return annotation;
    }

    public void removeAnnotation(Annotation annotation) {
        annotations.remove(annotation);
        selectedMarkers.remove(annotation);
    }

    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Annotation annotation : annotations) {
            if (annotation instanceof Marker) markers.add((Marker) annotation);
        }
        return markers;
    }

    public void selectMarker(Marker marker) {
        if (!selectedMarkers.contains(marker)) selectedMarkers.add(marker);
    }

    public List<Marker> getSelectedMarkers() {
        return selectedMarkers;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Host side, not in the real API: a tap on the map at position, as a user taps a marker. The
     * last added visible marker whose icon covers its position there gets it (an icon anchored
     * beside its position, such as a name label, lies off the spot): the OnMarkerClickListener is
     * called and, unless it returns true, the marker is selected (its info window opens). Returns
     * false when no marker is there.
     */
    public boolean clickMarker(LatLng position) {
        Marker top = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof MarkerView && ((MarkerView) annotation).isVisible()
                    && ((MarkerView) annotation).getPosition().equals(position)
                    && covers(((MarkerView) annotation).getAnchorU()) && covers(((MarkerView) annotation).getAnchorV())) {
                top = (Marker) annotation;
            }
        }
        if (top == null) return false;
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(top)) {
            selectMarker(top);
        }
        return true;
    }

    private static boolean covers(float anchor) {
        return anchor >= 0 && anchor <= 1;
    }
}
