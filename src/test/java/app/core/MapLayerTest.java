package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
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

/** The map layer on the stand-in maps: loading, settings, markers and clicks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapLayerTest {

    private Activity activity;
    private TextView legalNotice;
    private final List<MapSettings> saved = new ArrayList<>();
    private final List<Object> clicked = new ArrayList<>();
    private int loaded;
    private final MapLayer.MapMarkerListener listener = new MapLayer.MapMarkerListener() {
        @Override
        public void onMapLoaded() {
            loaded++;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.map_frame);
        legalNotice = activity.findViewById(R.id.mapLegalNotice);
    }

    @Test
    public void pinnedIdsKeepTheNumbersTheCodeWrites() {
        assertEquals(AppResources.Ids.map, R.id.map);
        assertEquals(AppResources.Ids.map_type_traffic, R.id.map_type_traffic);
        assertEquals(AppResources.Styles.map_type, R.menu.map_type);
        assertEquals(AppResources.Raw.arrow, R.raw.arrow);
        assertEquals(AppResources.Raw.circle, R.raw.circle);
        assertEquals(MapType.osm, MapType.fromMenuItemId(AppResources.Ids.map_type_osm));
    }

    /** The screens then fall back to the Mapbox map. */
    @Test
    public void playServicesAreNotUsableOnTheHost() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        assertTrue(status == ConnectionResult.SERVICE_MISSING || status == ConnectionResult.SERVICE_INVALID);
    }

    @Test
    public void arrowIconIsTheSvgInTheGivenColour() {
        Bitmap icon = new IconRenderer(activity).arrowIcon(Color.RED);
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertEquals(Color.TRANSPARENT, icon.getPixel(0, 0));
    }

    @Test
    public void googleMapLoadsWithTheSavedSettingsAndReportsMarkerClicks() {
        BaseMapController controller = new BaseMapController(activity, legalNotice, false) {
            @Override
            protected MapSettings loadSettings() {
                return new MapSettings(10, 20, 12f, MapType.osm, true);
            }

            @Override
            protected void applySettings(MapSettings settings) {
                saved.add(settings);
            }

            @Override
            public boolean onMarkerClick(Marker marker) {
                return clicked.add(marker);
            }

            @Override
            public void onMapClick(LatLng point) {
            }

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }

            @Override
            public MapOverlay addAreaCircle(double lat, double lng, Integer radiusMeters, Drawable icon, int color,
                                            String label, String snippet) {
                return null;
            }
        };
        controller.loadMap(listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, loaded);
        GoogleMap map = controller.getMap();
        assertEquals(0, map.getMapType());
        assertTrue(map.isTrafficEnabled());
        assertEquals(MapType.osm, controller.getMapType());
        assertEquals(View.VISIBLE, legalNotice.getVisibility());
        assertEquals(new LatLng(10, 20), map.getCameraPosition().target);
        assertEquals(12f, map.getCameraPosition().zoom, 0);

        Marker marker = controller.addTitledMarker(new LatLng(1, 2), icon(), "A", "B");
        assertTrue(map.clickMarker(new LatLng(1, 2)));
        assertFalse(map.clickMarker(new LatLng(2, 1)));
        assertEquals(1, clicked.size());
        assertTrue(clicked.get(0) == marker);

        controller.setMapType(MapType.hybrid);
        controller.onPause();
        assertEquals(MapType.hybrid, saved.get(0).type);
        assertEquals(10, saved.get(0).lat, 0);
    }

    @Test
    public void mapboxMapLoadsAndDrawsAnAreaCircle() {
        CircleGeometry geometry = new CircleGeometry(activity, legalNotice) {
            @Override
            protected MapSettings loadSettings() {
                return null;
            }

            @Override
            protected void applySettings(MapSettings settings) {
                saved.add(settings);
            }

            @Override
            protected void requestLocationPermission() {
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
                return clicked.add(marker);
            }
        };
        geometry.loadMap(listener);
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
        assertTrue(map.getCameraPosition().zoom > 15);

        area.setPosition(7, 8);
        assertTrue(map.clickMarker(new com.mapbox.mapboxsdk.geometry.LatLng(7, 8)));
        assertEquals(1, clicked.size());
        area.remove();
        assertFalse(map.clickMarker(new com.mapbox.mapboxsdk.geometry.LatLng(7, 8)));

        geometry.onPause();
        assertEquals(MapType.mapbox, saved.get(0).type);
    }

    private static Bitmap icon() {
        return Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    }
}
