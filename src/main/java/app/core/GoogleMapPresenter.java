/*
 * Renders trackers, tracks, history events and task areas on the Google map of the base map
 * controller. Map settings go to and from a PrefsStore through loadSettings and applySettings.
 * createTrackPolyline picks an overlay by the track's type. The marker builders turn raw icons
 * into coloured circle bitmaps at two sizes through the icon renderer, then add them with a title
 * and snippet. onMarkerClick reports the value of a MapItemUpdate tag to the listener.
 */
package app.core;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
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

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Google Maps track view, the twin of MapboxTrackRenderer. A click on a tracker's main marker
 * reports the tracker's id to the listener, if there is one.
 */
public class GoogleMapPresenter extends BaseMapController implements TrackMapView {
    /**
     * Pixel size, fixed at construction, of the start, end, cluster, single-report, event, signal
     * and path icons.
     */
    private final int startIconSize;
    /**
     * Pixel size of the parking and accuracy icons.
     */
    private final int smallIconSize;
    /**
     * Holds the map settings and the labels flag read when a tracker marker is created.
     */
    private final PrefsStore settingsStore;
    /**
     * May be null; onMarkerClick then leaves every click to the default handling.
     */
    private final IntListener listener;

    /**
     * The 2GIS tiles stay off: nothing stored tells that the account may use them.
     */
    public GoogleMapPresenter(Activity activity, IntListener trackSelectionListener, TextView legalNotice) {
        super(activity, legalNotice, false);
        this.settingsStore = new PrefsStore(activity);
        this.listener = trackSelectionListener;
        this.startIconSize = (int) displayHelper.dpToPx(23.0F);
        this.smallIconSize = (int) displayHelper.dpToPx(12.0F);
    }

    /**
     * Needs the map to be ready.
     */
    public void setMapListener(GoogleMap.OnMyLocationButtonClickListener myLocationListener) {
        map.setOnMyLocationButtonClickListener(myLocationListener);
    }

    @Override
    protected MapSettings loadSettings() {
        return settingsStore.getMapSettings();
    }

    @Override
    protected void applySettings(MapSettings settings) {
        settingsStore.setMapSettings(settings);
    }

    @Override
    public TrackerMarker createSourceMarker(SourceState state, int id, String label, int color) {
        final TrackerMarkerOverlay trackerMarker = new TrackerMarkerOverlay(state, id, label, color, this);
        // Labels follow the stored labels setting as it is at creation time only.
        if (settingsStore.isLabelsEnabled()) {
            trackerMarker.showLabel();
        } else {
            trackerMarker.hideLabel();
        }
        return trackerMarker;
    }

    @Override
    public void showLocation(TrackerLocation location) {
        // Always zoom 12, whatever the current zoom; centerOnLocation keeps the current zoom
        // instead.
        moveCamera(toLatLng(location), 12.0F);
    }

    @Override
    public void centerOnLocation(TrackerLocation location) {
        // Reads the zoom from map directly, so this needs the map to be ready.
        moveCamera(toLatLng(location), map.getCameraPosition().zoom);
    }

    /**
     * Zooms to the track, or centres on its marker when it has no extent.
     */
    @Override
    public void showTrack(TrackMarker track) {
        // MapOverlay is tested first, so a track that is both kinds goes through zoomToOverlay.
        if (track instanceof MapOverlay) {
            zoomToOverlay((MapOverlay) track);
        } else if (track instanceof BoundedOverlay) {
            zoomToBounds(((BoundedOverlay) track).getBounds());
        }
    }

    /**
     * Unknown TrackInfo types yield null. A cluster track needs points, a single report one point.
     */
    @Override
    public TrackMarker createTrackPolyline(List<TrackPoint> points, TrackInfo track, int color) {
        // Only merged tracks draw the passed points; the other kinds are a single marker.
        if (track instanceof MergedTrackInfo) {
            return new GoogleMergedTrackOverlay(this, points, (MergedTrackInfo) track, color);
        } else if (track instanceof ClusterTrackInfo) {
            final ClusterTrackInfo cluster = (ClusterTrackInfo) track;
            // With one point the marker sits on it, with several on the centre of their bounds;
            // the cluster's precision becomes the circle radius.
            final LatLng location = cluster.points.size() > 1
                    ? cluster.getBounds().getCenter() : toLatLng(cluster.points.get(0));
            return addPoint(addClusterMarker(location, color, track.startAddress, track.startDate), cluster.precision, color);
        } else if (track instanceof SingleReportTrackInfo) {
            // The position comes from the first passed point, not from the track info.
            final TrackPoint point = points.get(0);
            return addPoint(addSingleReportMarker(toLatLng(point), color, track.startAddress, track.startDate),
                    point.precision, color);
        }
        return null;
    }

    /** The marker, with a grey circle of the precision around it when that is 66 m or more. */
    private PointOverlay addPoint(Marker marker, int precision, int color) {
        final PointOverlay overlay = new PointOverlay(color);
        overlay.marker = marker;
        // For example, precision 120 gives a 120 m circle, while 40 passes null.
        overlay.drawCircle(this, marker.getPosition(), precision >= 66 ? precision : null);
        return overlay;
    }

    @Override
    public HistoryOverlay createHistoryMarker(TrackerHistoryEntry entry) {
        // History events get the fixed track colour and no circle; the entry's message fills the
        // address line of the snippet.
        final PointOverlay overlay = new PointOverlay(TRACK_COLOR);
        overlay.marker = addEventMarker(toLatLng(entry.location), TRACK_COLOR, entry.message, entry.time);
        return overlay;
    }

    @Override
    public MapOverlay addAreaCircle(double lat, double lng, Integer radiusMeters, Drawable icon, int color, String label,
                                   String snippet) {
        final LatLng center = new LatLng(lat, lng);
        final PointOverlay area = new PointOverlay(color);
        // The marker is set before the circle is drawn; a null radius is passed on as it is.
        area.marker = addTitledMarker(center, displayHelper.drawableToBitmap(icon), label, snippet);
        area.drawColoredCircle(this, center, radiusMeters, color);
        return area;
    }

    private static String formatTitle(String address, DateTime date) {
        // Snippet text: the short date and time on one line, the address on the next; a null
        // address prints as "null".
        return DateTimeFormat.shortDateTime().print(date) + "\n" + address;
    }

    private Marker addTrackMarker(LatLng location, int rawIcon, int color, int title, String address, DateTime time) {
        // The raw icon is drawn as a circle bitmap in the colour at startIconSize; the title is
        // the string resource, and the snippet comes from formatTitle.
        return addTitledMarker(location, displayHelper.getCircleBitmap(rawIcon, color, startIconSize),
                activity.getString(title), formatTitle(address, time));
    }

    /**
     * The start, end, cluster and single-report markers differ only in raw icon and title string.
     */
    Marker addStartMarker(LatLng location, int color, String address, DateTime time) {
        return addTrackMarker(location, R.raw.track_start, color, R.string.track_start, address, time);
    }

    Marker addEndMarker(LatLng location, int color, String address, DateTime time) {
        return addTrackMarker(location, R.raw.track_end, color, R.string.track_end, address, time);
    }

    Marker addClusterMarker(LatLng location, int color, String address, DateTime time) {
        return addTrackMarker(location, R.raw.track_cluster, color, R.string.track_cluster, address, time);
    }

    Marker addSingleReportMarker(LatLng location, int color, String address, DateTime time) {
        return addTrackMarker(location, R.raw.single_report, color, R.string.track_single_report, address, time);
    }

    /** Shown with its info window open. */
    Marker addEventMarker(LatLng location, int color, String address, DateTime time) {
        final Marker marker = addTrackMarker(location, R.raw.single_report, color, R.string.event_title, address, time);
        // Google Maps keeps one info window open at a time, so after several events only the last
        // one added shows its window.
        marker.showInfoWindow();
        return marker;
    }

    Marker addHeadingMarker(LatLng location, int color, int heading) {
        return addResourceMarker(location, color, heading);
    }

    /**
     * Parking uses the small size; the signal and path markers below use startIconSize, and
     * accuracy a plain small circle.
     */
    Marker addParkingMarker(LatLng location, int color) {
        return addBitmapMarker(location, displayHelper.getCircleBitmap(R.raw.parking_circle, color, smallIconSize));
    }

    Marker addSignalMarker(LatLng location, int color) {
        return addBitmapMarker(location, displayHelper.createCircleBitmap(color, R.raw.signal_tower, startIconSize));
    }

    Marker addAccuracyMarker(LatLng location, int color) {
        return addBitmapMarker(location, displayHelper.circleIcon(color, smallIconSize));
    }

    Marker addPathMarker(LatLng location, int color) {
        return addBitmapMarker(location, displayHelper.createCircleBitmap(color, R.raw.satellite, startIconSize));
    }

    Marker addLabelMarker(LatLng location, String label, int color) {
        return addTextMarker(location, label, color);
    }

    @Override
    public void onMapClick(LatLng point) {
        // Map clicks are only logged.
        Logger.debug("Map click registered at lat=" + point.latitude + ", lon=" + point.longitude);
    }

    /** Returning null keeps the map's default info window. */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null here as well, so the map shows its default window with the marker's title and
        // snippet.
        return null;
    }

    /**
     * Consumes the click only for tracker markers and reports what they are tagged with. Other
     * markers return false so the default handling opens their info window.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // With no listener, even tracker markers are left to the default handling.
        if (listener == null || !(marker.getTag() instanceof MapItemUpdate)) return false;
        listener.onValue(((MapItemUpdate) marker.getTag()).value);
        return true;
    }

    /**
     * Converts a tracker location to a Google Maps LatLng; no other fields of the location are
     * used.
     */
    public static LatLng toLatLng(TrackerLocation location) {
        return new LatLng(location.lat, location.lng);
    }

    /**
     * A marker with a circle around it, or none: a cluster or single-report track, a history event
     * or a task's area.
     */
    private static class PointOverlay extends CircleOverlay implements TrackMarker, HistoryOverlay, MapOverlay {
        /**
         * getColor returns this stored colour, the one passed at creation, not one read from the
         * marker or circle.
         */
        private final int color;

        PointOverlay(int color) {
            this.color = color;
        }

        @Override
        public int getColor() {
            return color;
        }
    }
}
