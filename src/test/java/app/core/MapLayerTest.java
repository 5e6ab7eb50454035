/*
 * Runs map code under Robolectric with native graphics. One test renders an arrow icon and checks
 * its pixels. The other builds an anonymous CircleGeometry whose settings and permission hooks are
 * supplied by the test, loads the map twice, then adds, zooms to, moves, clicks and removes an
 * area overlay, and checks that pausing hands the settings on. The fields record what those hooks
 * saw (saved settings, clicked markers, load count), so the assertions can read them after the
 * calls return.
 */
package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.constants.Style;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.elralix.android.commons.map.MapLayer;
import com.elralix.android.commons.map.MapOverlay;
import com.elralix.android.commons.map.MapSettings;
import com.elralix.android.commons.map.MapType;

import io.lacak.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map layer on the stand-in maps: icons, loading, settings, areas and clicks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapLayerTest {

    private Activity activity;
    private TextView legalNotice;
    private final List<MapSettings> saved = new ArrayList<>();
    private final List<Object> clicked = new ArrayList<>();
    private int loaded;
    /**
     * Counts onMapLoaded calls; the test expects one for each loadMap call, including the second
     * one made after the map is ready.
     */
    private final MapLayer.MapMarkerListener listener = new MapLayer.MapMarkerListener() {
        @Override
        public void onMapLoaded() {
            loaded++;
        }
    };

    @Before
    public void setUp() {
        // Each test gets a fresh activity with the map_frame layout, so the legal notice view
        // exists before the geometry is built.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.map_frame);
        legalNotice = activity.findViewById(R.id.mapLegalNotice);
    }

    @Test
    public void arrowIconIsTheSvgInTheGivenColour() {
        Bitmap icon = new IconRenderer(activity).arrowIcon(Color.RED);
        // The centre pixel carries the requested colour while the corner stays transparent, so
        // only the shape is tinted and not the whole bitmap.
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertEquals(Color.TRANSPARENT, icon.getPixel(0, 0));
    }

    @Test
    public void mapboxMapLoadsAndDrawsAnAreaCircle() {
        CircleGeometry geometry = new CircleGeometry(activity, legalNotice) {
            @Override
            protected MapSettings loadSettings() {
                // Null means no stored settings, so the map starts with the default streets style
                // and zoom 15 that are asserted below.
                return null;
            }

            @Override
            protected void applySettings(MapSettings settings) {
                saved.add(settings);
            }

            @Override
            protected void requestLocationPermission() {
                // Enables location at once, as if the permission had been granted.
                setLocationEnabled(true);
            }

            @Override
            public void onMapClick(com.mapbox.mapboxsdk.geometry.LatLng point) {
            }

            @Override
            public View getInfoWindow(com.mapbox.mapboxsdk.annotations.Marker marker) {
                return null;
            }

            @Override
            public boolean onMarkerClick(com.mapbox.mapboxsdk.annotations.Marker marker) {
                // List add returns true, so the click counts as handled; the clickMarker assertion
                // below relies on this.
                return clicked.add(marker);
            }
        };
        geometry.loadMap(listener);
        // Runs the queued main-looper work so the first map load finishes before loadMap is called
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        geometry.loadMap(listener);

        assertEquals(2, loaded);
        MapboxMap map = geometry.getMap();
        assertEquals(Style.MAPBOX_STREETS, map.getStyleUrl());
        assertEquals(15, map.getCameraPosition().zoom, 0);

        MapOverlay area = geometry.addAreaCircle(5, 6, 200, activity.getDrawable(R.drawable.ic_map_type),
                Color.BLUE, "Area", null);
        geometry.zoomToOverlay(area);
        assertEquals(5, map.getCameraPosition().target.getLatitude(), 1e-9);
        // Zooming to the radius-200 circle centres the camera on its latitude of 5 and moves
        // closer than the starting zoom of 15.
        assertTrue(map.getCameraPosition().zoom > 15);

        area.setPosition(7, 8);
        assertTrue(map.clickMarker(new com.mapbox.mapboxsdk.geometry.LatLng(7, 8)));
        assertEquals(1, clicked.size());
        area.remove();
        // Once the overlay is removed, the same point no longer hits a marker.
        assertFalse(map.clickMarker(new com.mapbox.mapboxsdk.geometry.LatLng(7, 8)));

        geometry.onPause();
        // onPause passes the current settings to applySettings, which stores them as the first
        // saved entry.
        assertEquals(MapType.mapbox, saved.get(0).type);
    }
}
