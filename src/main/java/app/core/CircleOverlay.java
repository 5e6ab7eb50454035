package app.core;

import android.graphics.Color;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.elralix.android.commons.map.MapMarker;

public abstract class CircleOverlay implements BoundedOverlay, MapMarker {

	public final static int DEFAULT_COLOR = Color.parseColor("#FF7B7B7A");
	protected Marker marker;
	protected Circle circle;

	/**
	 * Example: 66 m gives 0.33 and 150 m gives 0.10. At 100 m the result is about 0.237. Radii
	 * outside 66–150 m are clamped.
	 */
	public static float computeStrokeAlpha(int radiusMeters) {
		// boundaries
		float max = 0.33f;
		float min = 0.1f;

		// linear in the radius: max at 66 m, min at 150 m
		float alpha = -0.0027380954f * radiusMeters + 0.5107143f;

		// clamp to max and min
		if (alpha < min) {
			alpha = min;
		} else if (alpha > max) {
			alpha = max;
		}

		return alpha;
	}

	/**
	 * Example: 66 m gives 0.07 and 150 m gives 0. At 100 m the result is about 0.042. Larger
	 * circles get no fill.
	 */
	public static float computeFillAlpha(int radiusMeters) {
		// boundaries
		float max = 0.07f;
		float min = 0;

		// linear in the radius: max at 66 m, zero at 150 m
		float alpha = -0.00083333335f * radiusMeters + 0.125f;

		if (alpha < min) {
			alpha = min;
		} else if (alpha > max) {
			alpha = max;
		}

		return alpha;
	}

	/** Draws a circle in the default grey. */
	protected void drawCircle(BaseMapController controller, LatLng coord, Integer radiusMeters) {
		drawColoredCircle(controller, coord, radiusMeters, DEFAULT_COLOR);
	}

	protected void drawColoredCircle(BaseMapController controller, LatLng coord, Integer radiusMeters, int color) {

		// A null radius draws nothing and clears the circle reference, so remove and getBounds
		// skip the circle.
		if (radiusMeters == null) {
			circle = null;
			return;
		}

		// The alpha of the stroke colour comes from strokeAlphaAt, so an override of that method
		// also changes stroke opacity.
		circle = controller.map.addCircle(new CircleOptions()
			.center(coord)
			                   .radius((double) radiusMeters)
			                   .strokeWidth(controller.displayHelper.mediumPadding)
			                   .fillColor(IconRenderer.withAlpha(color,fillAlphaAt(radiusMeters)))
			                   .strokeColor(IconRenderer.withAlpha(color,strokeAlphaAt(radiusMeters)))
			                   .zIndex(2f));
	}

	/** Override to vary the stroke with the radius */
	protected float strokeAlphaAt(int radius) {
		return computeStrokeAlpha(radius);
	}

	/** Override to vary the fill with the radius */
	protected float fillAlphaAt(int radius) {
		return computeFillAlpha(radius);
	}

	@Override
	public void remove() {
		if (marker != null) marker.remove();
		if (circle != null) circle.remove();
	}

	public LatLng getCenter() {
		return marker.getPosition();
	}

	@Override
	public void setPosition(double lat, double lng) {
		LatLng position = new LatLng(lat, lng);
		if (marker != null) marker.setPosition(position);
		if (circle != null) circle.setCenter(position);
	}

	@Override
	public LatLngBounds getBounds() {
		// Returns null when there is no circle or the radius is at most 0.1. zoomToOverlay then
		// centers on the marker instead.
		LatLng center = marker.getPosition();
		if (circle == null) return null;
		double radius = circle.getRadius();
		if (radius <= 0.1) return null;
		// The bounds are built from four offsets of the radius, a quarter-turn apart.
		return LatLngBounds.builder()
		                      .include(GeoMath.computeOffset(center, radius, 0))
		                      .include(GeoMath.computeOffset(center, radius, 90))
		                      .include(GeoMath.computeOffset(center, radius, 180))
		                      .include(GeoMath.computeOffset(center, radius, 270))
		                      .build();
	}
}
