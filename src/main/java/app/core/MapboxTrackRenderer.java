/*
 * Implements the track map view on Mapbox. It builds overlays for tracks, tracker sources and
 * history entries, adds the titled and bitmap markers those overlays call back for, and moves the
 * camera. Marker clicks reach the selection listener through a map from marker id to track id:
 * registerTrackMarker fills it and removeAnnotation clears it before the base class removes the
 * annotation. Map settings are persisted in a PrefsStore, which also decides whether new source
 * markers show labels. Location permission is requested at runtime and switches the location layer
 * on or off.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.elralix.android.client.app.IntListener;
import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;
import com.elralix.android.client.app.entity.track.ClusterTrackInfo;
import com.elralix.android.client.app.entity.track.MergedTrackInfo;
import com.elralix.android.client.app.entity.track.SingleReportTrackInfo;
import com.elralix.android.client.app.entity.track.TrackInfo;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackPoint;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;
import com.elralix.android.client.app.map.TrackMapView;
import com.elralix.android.commons.map.MapOverlay;
import com.elralix.android.commons.map.MapSettings;

import io.lacak.live.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class MapboxTrackRenderer extends CircleGeometry implements TrackMapView {
    /**
     * Pixel sizes converted from 23 dp and 12 dp. The larger one is used for titled, signal and
     * satellite icons, the smaller for parking and dot icons.
     */
    private final int startIconSize;
    private final int smallIconSize;
    private final PrefsStore settingsStore;
    private final IntListener listener;

    /**
     * Keyed by Mapbox marker id. Only markers present here make onMarkerClick report a track and
     * consume the click.
     */
    private final Map<Long, Integer> markerTrackIds = new HashMap<>();

    public MapboxTrackRenderer(Activity activity, IntListener trackSelectionListener, TextView logoText) {
        super(activity, logoText);
        this.settingsStore = new PrefsStore(activity);
        this.listener = trackSelectionListener;
        this.startIconSize = (int) MapIcons.dpToPx(23.0F);
        this.smallIconSize = (int) MapIcons.dpToPx(12.0F);
    }

    /**
     * Registering the same marker again replaces its earlier track id, so each marker maps to at
     * most one track.
     */
    void registerTrackMarker(Marker marker, int trackId) {
        markerTrackIds.put(marker.getId(), trackId);
    }

    /**
     * Removing an id that was never registered leaves the map unchanged.
     */
    private void unregisterMarker(Annotation marker) {
        markerTrackIds.remove(marker.getId());
    }

    @Override
    protected void applySettings(MapSettings settings) {
        settingsStore.setMapSettings(settings);
    }

    @Override
    public TrackerMarker createSourceMarker(SourceState itemState, int idOnMap, String label, int color) {
        // The label state is fixed from the stored setting when the marker is created. Later
        // changes to that setting do not reach markers that already exist.
        final MapTrackerMarker trackerMarker = new MapTrackerMarker(itemState, idOnMap, label, color, this);
        if (settingsStore.isLabelsEnabled()) {
            trackerMarker.showLabel();
        } else {
            trackerMarker.hideLabel();
        }
        return trackerMarker;
    }

    @Override
    public void showLocation(TrackerLocation location) {
        // Showing zooms to a fixed level of 12, while centerOnLocation recentres and keeps the
        // current zoom.
        moveCamera(toLatLng(location), 12.0F);
    }

    @Override
    public void centerOnLocation(TrackerLocation location) {
        // The current zoom is read from the camera and passed back, so only the centre moves.
        moveCamera(toLatLng(location), (float) map.getCameraPosition().zoom);
    }

    @Override
    protected MapSettings loadSettings() {
        return settingsStore.getMapSettings();
    }

    /**
     * Puts the short localized date and time on the first line and the address on the second.
     */
    private static String formatTitle(String address, DateTime date) {
        return DateTimeFormat.shortDateTime().print(date) + "\n" + address;
    }

    /**
     * The start, end, cluster, single-report and event markers differ only in icon resource and
     * title string. All use the larger icon size and the same date-and-address snippet.
     */
    MarkerView addStartMarker(LatLng location, int color, String address, DateTime time) {
        return addTitledMarker(
                        location,
                        MapIcons.tintedIcon(R.raw.track_start, color, startIconSize),
                        getResources().getString(R.string.track_start),
                        formatTitle(address, time)
                );
    }

    MarkerView addEndMarker(LatLng location, int color, String address, DateTime time) {
        return addTitledMarker(
                location,
                MapIcons.tintedIcon(R.raw.track_end, color, startIconSize),
                getResources().getString(R.string.track_end),
                formatTitle(address, time)
        );
    }

    MarkerView addClusterMarker(LatLng location, int color, String address, DateTime time) {
        return addTitledMarker(
                location,
                MapIcons.tintedIcon(R.raw.track_cluster, color, startIconSize),
                getResources().getString(R.string.track_cluster),
                formatTitle(address, time)
        );
    }

    MarkerView addSingleReportMarker(LatLng location, int color, String address, DateTime time) {
        return addTitledMarker(
                location,
                MapIcons.tintedIcon(R.raw.single_report, color, startIconSize),
                getResources().getString(R.string.track_single_report),
                formatTitle(address, time)
        );
    }

    MarkerView addEventMarker(LatLng location, int color, String address, DateTime time) {
        final MarkerView marker = addTitledMarker(
                location,
                MapIcons.tintedIcon(R.raw.single_report, color, startIconSize),
                getResources().getString(R.string.event_title),
                formatTitle(address, time)
        );
        // Unlike the other titled markers, an event marker is selected on the map as soon as it is
        // added.
        map.selectMarker(marker);
        return marker;
    }

    /**
     * Parking and dot markers carry no title, only a tinted bitmap at the small size.
     */
    MarkerView addParkingMarker(LatLng location, int color) {
        return addBitmapMarker(location, MapIcons.tintedIcon(R.raw.parking_circle, color, smallIconSize));
    }

    MarkerView addCircleMarker(LatLng location, int color) {
        return addBitmapMarker(location, MapIcons.dotIcon(color, smallIconSize));
    }

    /**
     * Signal and satellite markers use a badged icon at the larger size.
     */
    MarkerView addSignalMarker(LatLng location, int color) {
        return addBitmapMarker(location, MapIcons.badgedIcon(color, R.raw.signal_tower, startIconSize));
    }

    MarkerView addSatelliteMarker(LatLng location, int color) {
        return addBitmapMarker(location, MapIcons.badgedIcon(color, R.raw.satellite, startIconSize));
    }

    @Override
    public void onMapClick(LatLng pos) {
        Log.d("trackerapp.android.client", "Map click registered at lat=" + pos.getLatitude() + ", lon=" + pos.getLongitude());
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * Resources come from MapIcons rather than from the activity passed to the constructor.
     */
    public Resources getResources() {
        return MapIcons.getResources();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.d("trackerapp.android.client", "Marker click registered for " + marker);
        // A registered marker sends its track id to the listener and returns true. Any other
        // marker returns false, which leaves the click to the map's default handling.
        final Integer trackId = markerTrackIds.get(marker.getId());
        if (trackId != null) {
            listener.onValue(trackId);
            return true;
        }
        return false;
    }

    @Override
    public TrackMarker createTrackPolyline(List<TrackPoint> points, TrackInfo track, int color) {
        // The overlay is chosen by the runtime type of the track, and any other TrackInfo yields
        // null. Cluster tracks ignore points and use their own. Single reports take points.get(0),
        // so they need a non-empty list.
        if (track instanceof MergedTrackInfo) {
            return new MapboxMergedTrackOverlay(this, points, (MergedTrackInfo) track, color);
        } else if (track instanceof ClusterTrackInfo) {
            return new ClusterTrackOverlay(this, (ClusterTrackInfo) track, color);
        } else if (track instanceof SingleReportTrackInfo) {
            return new SingleReportTrackOverlay(this, (SingleReportTrackInfo) track, points.get(0), color);
        }
        return null;
    }

    /**
     * Zooms to the track, or centres on its marker when it has no extent.
     */
    @Override
    public void showTrack(TrackMarker track) {
        // MapOverlay is checked first, so a track that is both uses zoomToOverlay. A track that is
        // neither leaves the camera unchanged.
        if (track instanceof MapOverlay) {
            zoomToOverlay((MapOverlay) track);
        } else if (track instanceof Boundable) {
            zoomToBounds(((Boundable) track).getBounds());
        }
    }

    @Override
    public HistoryOverlay createHistoryMarker(TrackerHistoryEntry entry) {
        return new HistoryTrackOverlay(this, entry);
    }

    @Override
    protected void requestLocationPermission() {
        // Asks for both fine and coarse location. A grant turns on location and the my-location
        // view with an accuracy alpha of 20. A refusal turns location off.
        PermissionManager.getInstance().requestPermissions(new PermissionManager.Callback() {
            @Override
            public void onResult(PermissionManager.Result result) {
                if (result.isGranted()) {
                    setLocationEnabled(true);
                    map.getMyLocationViewSettings().setEnabled(true);
                    map.getMyLocationViewSettings().setAccuracyAlpha(20);
                } else {
                    setLocationEnabled(false);
                }
            }

            @Override
            public void onRationale(PermissionManager.Request request, String... permissions) {
                // The rationale dialog carries a title, the location explanation and an OK button,
                // and is passed along with the pending request.
                final PermissionDialog.Params dialog = new PermissionDialog.Params(
                        R.string.permissions_dialog_title, R.string.permissions_location_dialog_content, android.R.string.ok);
                PermissionManager.getInstance().showRationale(dialog, request);
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void removeAnnotation(Annotation annotation) {
        // The click registration is dropped before the annotation leaves the map. Annotations that
        // were never registered pass through without effect.
        unregisterMarker(annotation);
        super.removeAnnotation(annotation);
    }

    /**
     * Static helper shared by the overlays to convert a tracker location into a Mapbox LatLng.
     */
    public static LatLng toLatLng(TrackerLocation p) {
        return new LatLng(p.lat, p.lng);
    }
}
