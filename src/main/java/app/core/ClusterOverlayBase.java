package app.core;

import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.elralix.android.commons.map.MapOverlay;

/**
 * A marker with a circle around it on the Mapbox map; the twin of CircleOverlay. Subclasses draw
 * the circle first, then set the marker.
 */
abstract class ClusterOverlayBase implements Boundable, MapOverlay {

    protected MarkerView marker;
    private Polygon circle;
    private int radiusMeters;
    private CircleGeometry map;

    /** Draws a circle in CircleOverlay's default grey. */
    protected void drawCircle(CircleGeometry map, LatLng coord, Integer radiusMeters) {
        drawColoredCircle(map, coord, radiusMeters, CircleOverlay.DEFAULT_COLOR);
    }

    /** A null radius draws no circle. The circle fades as CircleOverlay's fill does. */
    protected void drawColoredCircle(CircleGeometry map, LatLng coord, Integer radiusMeters, int color) {
        this.map = map;
        if (radiusMeters == null) return;
        this.radiusMeters = radiusMeters;
        circle = map.getMap().addPolygon(new PolygonOptions()
                .addAll(CircleGeometry.circlePoints(coord, radiusMeters))
                .alpha(CircleOverlay.computeFillAlpha(radiusMeters))
                .fillColor(color)
                .strokeColor(color));
    }

    @Override
    public void remove() {
        if (marker != null) map.removeAnnotation(marker);
        if (circle != null) map.removeAnnotation(circle);
    }

    LatLng getCenter() {
        return marker.getPosition();
    }

    @Override
    public void setPosition(double lat, double lng) {
        LatLng position = new LatLng(lat, lng);
        if (marker != null) marker.setPosition(position);
        if (circle != null) circle.setPoints(CircleGeometry.circlePoints(position, radiusMeters));
    }

    /** Null without a circle; zoomToOverlay then centres on the marker. */
    @Override
    public LatLngBounds getBounds() {
        if (circle == null) return null;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : circle.getPoints()) {
            builder.include(point);
        }
        return builder.build();
    }
}
