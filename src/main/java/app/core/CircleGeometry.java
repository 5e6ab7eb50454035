package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.constants.Style;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.elralix.android.commons.map.BaseMapView;
import com.elralix.android.commons.map.MapLayer;
import com.elralix.android.commons.map.MapOverlay;
import com.elralix.android.commons.map.MapSettings;
import com.elralix.android.commons.map.MapType;

import io.lacak.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mapbox map of a screen, used where Google Play services are missing; the twin of
 * BaseMapController. It puts a MapView into the screen's map container, hands it the screen's
 * lifecycle, applies and saves the map settings, offers the Mapbox styles in the map-type menu
 * and draws markers, lines and circles. The same instance listens to the map.
 */
public abstract class CircleGeometry implements OnMapReadyCallback, MapboxMap.OnMapClickListener,
        MapboxMap.InfoWindowAdapter, MapboxMap.OnMarkerClickListener, BaseMapView {

    protected final Activity activity;
    protected final IconRenderer displayHelper;
    private final TextView logoText;
    protected MapboxMap map;
    private MapView mapView;
    private MapType mapType;
    private MapLayer.MapMarkerListener readyListener;

    protected CircleGeometry(Activity activity, TextView logoText) {
        this.activity = activity;
        this.logoText = logoText;
        displayHelper = new IconRenderer(activity);
        MapIcons.use(displayHelper);
    }

    protected abstract MapSettings loadSettings();

    protected abstract void applySettings(MapSettings settings);

    /** Asks for the location permission; the answer turns the device's location on or off. */
    protected abstract void requestLocationPermission();

    public MapboxMap getMap() {
        return map;
    }

    @Override
    public boolean isReady() {
        return map != null;
    }

    /**
     * Puts the map view into the screen's map container; later calls do nothing.
     */
    @Override
    public void onCreate() {
        if (mapView != null) return;
        mapView = new MapView(activity);
        ((ViewGroup) activity.findViewById(R.id.map)).addView(mapView);
        mapView.onCreate(null);
    }

    /**
     * Only one pending listener is held, so a second call before the map is ready replaces the
     * first.
     */
    @Override
    public void loadMap(MapLayer.MapMarkerListener listener) {
        if (isReady()) {
            listener.onMapLoaded();
            return;
        }
        readyListener = listener;
        onCreate();
        mapView.getMapAsync(this);
    }

    /**
     * Applies the saved settings (Ekaterinburg at zoom 15 when there are none), then asks for the
     * location permission and tells the pending listener.
     */
    @Override
    public void onMapReady(MapboxMap mapboxMap) {
        map = mapboxMap;
        MapSettings settings = loadSettings();
        setMapType(settings == null ? null : settings.type);
        moveCamera(settings == null ? new LatLng(56.827431, 60.601887) : new LatLng(settings.lat, settings.lng),
                settings == null ? 15f : settings.zoom);
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setInfoWindowAdapter(this);
        logoText.setText(R.string.map_attribution_mapbox);
        logoText.setVisibility(View.VISIBLE);

        requestLocationPermission();
        if (readyListener != null) {
            readyListener.onMapLoaded();
            readyListener = null;
        }
    }

    @Override
    public void onStart() {
        if (mapView != null) mapView.onStart();
    }

    @Override
    public void onResume() {
        if (mapView != null) mapView.onResume();
    }

    /**
     * Saves the camera and the map type.
     */
    @Override
    public void onPause() {
        if (mapView != null) mapView.onPause();
        if (!isReady()) return;
        com.mapbox.mapboxsdk.camera.CameraPosition camera = map.getCameraPosition();
        applySettings(new MapSettings(camera.target.getLatitude(), camera.target.getLongitude(),
                (float) camera.zoom, mapType, false));
    }

    @Override
    public void onStop() {
        if (mapView != null) mapView.onStop();
    }

    /**
     * Mapbox draws the streets, satellite, hybrid and terrain types; any other type shows the
     * streets.
     */
    private void setMapType(MapType type) {
        if (type != MapType.satellite && type != MapType.hybrid && type != MapType.terrain) {
            type = MapType.mapbox;
        }
        switch (type) {
            case satellite:
                map.setStyleUrl(Style.SATELLITE);
                break;
            case hybrid:
                map.setStyleUrl(Style.SATELLITE_STREETS);
                break;
            case terrain:
                map.setStyleUrl(Style.OUTDOORS);
                break;
            default:
                map.setStyleUrl(Style.MAPBOX_STREETS);
        }
        mapType = type;
    }

    /**
     * Does nothing before the map is ready.
     */
    @Override
    public void showMapTypeMenu(View anchor) {
        if (!isReady()) return;
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.getMenuInflater().inflate(R.menu.mapbox_map_type, popup.getMenu());
        updateMapTypeMenu(popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                MapType type = MapType.fromMenuItemId(item.getItemId());
                if (type == null) return false;
                setMapType(type);
                item.setChecked(true);
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void updateMapTypeMenu(Menu menu) {
        if (mapType == null) return;
        MenuItem item = menu.findItem(mapType.menuItemId);
        if (item != null) item.setChecked(true);
    }

    /**
     * Overlays without bounds are ignored, except circles, which centre on their marker at the
     * map type's default zoom.
     */
    @Override
    public void zoomToOverlay(MapOverlay overlay) {
        if (!(overlay instanceof Boundable)) return;
        LatLngBounds bounds = ((Boundable) overlay).getBounds();
        if (bounds != null) {
            zoomToBounds(bounds);
        } else if (overlay instanceof ClusterOverlayBase) {
            moveCamera(((ClusterOverlayBase) overlay).getCenter(), mapType.defaultZoom);
        }
    }

    /**
     * Leaves 32 dp of padding around the bounds.
     */
    protected void zoomToBounds(LatLngBounds bounds) {
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) displayHelper.dpToPx(32)));
    }

    @Override
    public MapOverlay addAreaCircle(double lat, double lng, Integer radiusMeters, Drawable icon, int color,
                                    String label, String snippet) {
        LatLng center = new LatLng(lat, lng);
        AreaCircle area = new AreaCircle();
        area.drawColoredCircle(this, center, radiusMeters, color);
        area.marker = addTitledMarker(center, displayHelper.drawableToBitmap(icon), label, snippet);
        return area;
    }

    /**
     * Does nothing before the map is ready.
     */
    @Override
    public void setInteractive(boolean interactive) {
        if (map != null) map.getUiSettings().setAllGesturesEnabled(interactive);
    }

    protected void setLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    protected void moveCamera(LatLng position, float zoom) {
        if (!isReady()) return;
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
    }

    /** Anchored at the bottom centre of the bitmap, like a pin; a null title or snippet is left out. */
    MarkerView addTitledMarker(LatLng position, Bitmap icon, String title, String snippet) {
        MarkerViewOptions options = new MarkerViewOptions()
                .position(position)
                .anchor(0.5f, 1f)
                .icon(IconFactory.getInstance(activity).fromBitmap(icon));
        if (title != null) options.title(title);
        if (snippet != null) options.snippet(snippet);
        return map.addMarker(options);
    }

    /** Centred on the position. */
    MarkerView addBitmapMarker(LatLng position, Bitmap icon) {
        return map.addMarker(new MarkerViewOptions()
                .position(position)
                .anchor(0.5f, 0.5f)
                .icon(IconFactory.getInstance(activity).fromBitmap(icon)));
    }

    /** An arrow in the colour, turned to the heading and lying flat on the map. */
    MarkerView addHeadingMarker(LatLng position, int color, int heading) {
        return map.addMarker(new MarkerViewOptions()
                .position(position)
                .anchor(0.5f, 0.5f)
                .rotation(heading)
                .flat(true)
                .icon(IconFactory.getInstance(activity).fromBitmap(displayHelper.arrowIcon(color))));
    }

    /** The name in white on the colour, to the right of and below the position. */
    MarkerView addNamedMarker(LatLng position, String name, int color) {
        Bitmap bitmap = displayHelper.createTextBitmap(name, Color.WHITE, color, false, true);
        return map.addMarker(new MarkerViewOptions()
                .position(position)
                .anchor(-13 / displayHelper.pxToDp(bitmap.getWidth()), -0.2f)
                .icon(IconFactory.getInstance(activity).fromBitmap(bitmap)));
    }

    Polyline addPolyline(List<LatLng> path, int color, float alpha) {
        return map.addPolyline(new PolylineOptions()
                .addAll(path)
                .color(color)
                .alpha(alpha)
                .width(displayHelper.smallPadding * 1.2f));
    }

    public void removeAnnotation(Annotation annotation) {
        map.removeAnnotation(annotation);
    }

    /** A polygon of 36 points on the circle of radiusMeters around the centre. */
    static List<LatLng> circlePoints(LatLng centre, int radiusMeters) {
        com.google.android.gms.maps.model.LatLng from =
                new com.google.android.gms.maps.model.LatLng(centre.getLatitude(), centre.getLongitude());
        List<LatLng> points = new ArrayList<>(36);
        for (int heading = 0; heading < 360; heading += 10) {
            com.google.android.gms.maps.model.LatLng point = GeoMath.computeOffset(from, radiusMeters, heading);
            points.add(new LatLng(point.latitude, point.longitude));
        }
        return points;
    }

    /** A task's area: a circle around a titled marker. */
    private static class AreaCircle extends ClusterOverlayBase {
    }
}
