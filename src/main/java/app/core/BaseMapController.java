/*
 * Wraps a GoogleMap behind the MapController interface. loadMap attaches or reuses a map fragment
 * and requests the map asynchronously, and onMapReady stores it, applies saved settings and fires
 * the one pending ready listener. Until then map is null: most methods return early through
 * isReady, while the marker, polyline and zoom helpers expect a ready map. setMapType switches
 * between built-in map styles and URL tile overlays. Subclasses load and store MapSettings;
 * onPause saves camera, type and traffic through applySettings, and onResume restores the camera
 * captured in onPause.
 */
package app.core;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.elralix.android.commons.map.MapController;
import com.elralix.android.commons.map.MapMarker;
import com.elralix.android.commons.map.MapOverlay;
import com.elralix.android.commons.map.MapSettings;
import com.elralix.android.commons.map.MapType;

import java.util.Arrays;
import java.util.List;

public abstract class BaseMapController implements GoogleMap.InfoWindowAdapter, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener,
	   OnMapReadyCallback, MapController {

	/**
	 * Created in the constructor; supplies pixel sizes, icon bitmaps and the small-screen flag
	 * that decides whether tile overlays are zoom-limited.
	 */
	protected IconRenderer displayHelper;

	private boolean doubleGisEnabled;
	protected TextView attributionView;
	protected GoogleMap map;
	private boolean trafficEnabled;
	protected MapType mapType;
	protected final Activity activity;
	/**
	 * Holds at most one waiting listener: a second whenReady call before the map arrives replaces
	 * the first. onMapReady clears it after firing, so it runs once.
	 */
	private MapController.MapMarkerListener readyListener;


	private TileOverlay tileOverlay;
	/**
	 * Written in onPause and cleared in onResume, so each pause restores the camera only once.
	 */
	protected CameraPosition cameraPosition;


	public BaseMapController(Activity activity, TextView attributionView, boolean doubleGisEnabled) {
		displayHelper = new IconRenderer(activity);
		this.attributionView = attributionView;
		this.activity = activity;
		this.doubleGisEnabled = doubleGisEnabled;
	}


	@Override
	public boolean isReady() {
		return map != null;
	}


	/**
	 * Before the map is ready this returns without recording the type. A null type becomes google.
	 * Zoom preferences come from the type's range, e.g. minZoom 3 and maxZoom 18 give preferences
	 * 3 and 18.7. mapbox throws before mapType is updated, which is why applyMapSettings maps it
	 * to google.
	 */
	public synchronized void setMapType(MapType type) {
		if (!isReady()) return;
		// Removing the previous overlay first keeps stacked overlays from drawing over each other
		// when switching between tile types.
		if (tileOverlay != null) tileOverlay.remove();


		if (type == null) type = MapType.google;
		int minZoom = type.minZoom;
		int maxZoom = type.maxZoom;

		map.setMaxZoomPreference(maxZoom + 0.7f);
		map.setMinZoomPreference((float) minZoom);

		// Built-in types set the GoogleMap type code noted inline and hide attribution; tile types
		// go through addTileOverlay, which sets the base map to none so only overlay tiles show.
		// Only the two osm types show the attribution view.
		switch (type) {
			case google:
				map.setMapType(1); // normal
				map.setBuildingsEnabled(true);
				map.setIndoorEnabled(true);
				attributionView.setVisibility(View.GONE);
				break;
			case satellite:
				map.setIndoorEnabled(true);
				map.setMapType(2); // satellite
				attributionView.setVisibility(View.GONE);
				break;
			case hybrid:
				map.setIndoorEnabled(true);
				map.setMapType(4); // hybrid
				attributionView.setVisibility(View.GONE);
				break;
			case terrain:
				map.setIndoorEnabled(true);
				map.setMapType(3); // terrain
				attributionView.setVisibility(View.GONE);
				break;
			case osm:
				addTileOverlay("http://korona.geog.uni-heidelberg.de/tiles/roads/x={x}&y={y}&z={z}", minZoom, maxZoom, type);
				attributionView.setVisibility(View.VISIBLE);
				break;
			case osmmapnik:
				addTileOverlay("http://a.tile.openstreetmap.org/{z}/{x}/{y}.png", minZoom, maxZoom, type);
				attributionView.setVisibility(View.VISIBLE);
				break;
			case wikimapia:
				// The lng parameter is 1 when the lowercased locale language is in
				// wikimapiaLanguages, else 0; for example "uk" gives 1 and "en" gives 0.
				String lang = activity.getResources().getConfiguration().locale.getLanguage().toLowerCase();
				addTileOverlay("http://i{whost}.wikimapia.org/?zoom={z}&x={x}&y={y}&lng=" +
					(wikimapiaLanguages.contains(lang) ? 1 : 0), minZoom, maxZoom, type);
				attributionView.setVisibility(View.GONE);
				break;
			case rumap:
				addTileOverlay("http://api.1traffic.ru/tiles/map/{z}/{x}/{y}.png",
					minZoom, maxZoom, type);
				attributionView.setVisibility(View.GONE);
				break;
			case mapbox:
				throw new IllegalArgumentException("Mapbox vector tiles are unsupported by google map.");
			case doublegis:
				addTileOverlay("https://rtile1.maps.2gis.com/tiles?z={z}&x={x}&y={y}", minZoom, maxZoom, type);
				attributionView.setVisibility(View.GONE);
				break;
		}

		this.mapType = type;
	}

	/**
	 * An instance initializer, so it is filled before the constructor body and available whenever
	 * setMapType runs.
	 */
	private List<String> wikimapiaLanguages = Arrays.asList("ru", "kk", "uk", "be", "ba");

	public MapType getMapType() {
		return mapType;
	}

	/**
	 * Called only from setMapType after its isReady check, so map is non-null here. Tiles are
	 * 256×256. The provider is wrapped to the type's zoom range unless the screen is small or the
	 * type sets noZoomLimit.
	 */
	private void addTileOverlay(String tilesUrl, int minZoom, int maxZoom, MapType type) {
		map.setIndoorEnabled(false);
		map.setMapType(0); // none
		UrlTileProvider provider = new UrlTileProvider(256, 256, tilesUrl);

		TileOverlayOptions options = new TileOverlayOptions()
			.tileProvider(!displayHelper.isSmallScreen && !type.noZoomLimit
				? new ZoomLimitedTileProvider(provider, minZoom, maxZoom) : provider).fadeIn(true);
		tileOverlay = map.addTileOverlay(options);
	}


	/**
	 * Needs a ready map. Drawn at zIndex 2, the same level as overlay circles, with a width of 1.2
	 * × smallPadding.
	 */
	public Polyline addPolyline(List<LatLng> path, int color) {
		PolylineOptions polyline = new PolylineOptions()
			.addAll(path)
		                            .color(color)
		                            .zIndex(2f)
		                            .width(displayHelper.smallPadding * 1.2f);
		return map.addPolyline(polyline);
	}


	/**
	 * Centre anchor: the bitmap's middle sits on the coordinate.
	 */
	protected Marker addBitmapMarker(LatLng coord, Bitmap bitmap) {
		return map.addMarker(new MarkerOptions()
			.position(coord)
			.anchor(0.5f, 0.5f)
			.infoWindowAnchor(0.5f, 0.5f)
			.icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
	}


	/**
	 * Anchor (0.5, 1) puts the bitmap's bottom centre on the coordinate, unlike the centred
	 * markers. Title and snippet are set only when non-null.
	 */
	public Marker addTitledMarker(LatLng coord, Bitmap bitmap, String title, String snippet) {
		MarkerOptions options = new MarkerOptions()
			.position(coord)
			.anchor(0.5f, 1f)
			.infoWindowAnchor(0.5f, 0.5f)
			.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
		if (title != null) options.title(title);
		if (snippet != null) options.snippet(snippet);
		return map.addMarker(options);
	}


	/**
	 * Flat, so the heading in degrees turns the arrow relative to the map rather than the screen.
	 */
	public Marker addResourceMarker(LatLng coord, int icon, int heading) {
		return map.addMarker(new MarkerOptions()
			.position(coord)
			.rotation(heading)
		                         .flat(true)
			.anchor(0.5f, 0.5f)
			.infoWindowAnchor(0.5f, 0.5f)
			.icon(BitmapDescriptorFactory.fromBitmap(displayHelper.arrowIcon(icon))));
	}

	public Marker addTextMarker(LatLng position, String text, int color) {
		Bitmap bitmap = displayHelper.createTextBitmap(text, Color.WHITE, color, false, true);
		// anchorX is a fraction of the width in dp: a 130 dp bitmap gives -13 / 130 = -0.1. With
		// the vertical anchor of -0.2, both negative anchors place the label to the right of and
		// below the position.
		float bitmapWidth = displayHelper.pxToDp(bitmap.getWidth());
		float anchorX = -13 / bitmapWidth;
		return map.addMarker(new MarkerOptions()
			.position(position)
		                                                  .anchor(anchorX, -0.2f)
		                                                  .infoWindowAnchor(0.5f, 0.5f)
		                                                  .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
	}

	protected abstract MapSettings loadSettings();
	protected abstract void applySettings(MapSettings settings);

	/**
	 * Called from onMapReady. With no stored settings the type is google, traffic is off and the
	 * camera starts at fixed coordinates at zoom 15. Click, marker and info-window callbacks all
	 * go to this object.
	 */
	protected void applyMapSettings() {
		if (!isReady()) return;

		final MapSettings settings = loadSettings();
		setMapType(settings != null && settings.type != MapType.mapbox ? settings.type : MapType.google);
		trafficEnabled = settings != null && settings.traffic;

		map.setOnMarkerClickListener(this);
		UiSettings uiSettings = map.getUiSettings();
		uiSettings.setCompassEnabled(true);
		uiSettings.setMyLocationButtonEnabled(true);
		uiSettings.setZoomControlsEnabled(true);
		uiSettings.setMapToolbarEnabled(false);
		map.setOnMapClickListener(this);
		map.setInfoWindowAdapter(this);
		map.setTrafficEnabled(settings != null && settings.traffic);

		CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(
			settings == null ?
				new LatLng(56.827431, 60.601887) : // Ekaterinburg
				new LatLng(settings.lat, settings.lng),
			settings == null ? 15f : settings.zoom);
		map.moveCamera(camera);

		// Runs last, after the camera move; without location permission the SecurityException is
		// logged instead of propagating.
		enableMyLocation();
	}

	protected void enableMyLocation() {
		try {
			map.setMyLocationEnabled(true);
		} catch (SecurityException e) {
			Logger.log(e);
		}
	}

	@Override
	public void loadMap(MapController.MapMarkerListener listener) {
		// Once a map exists, a second call only tells the listener. An existing map fragment is
		// reused instead of adding another one.
		whenReady(listener);
		if (isReady()) return;
		// Looks in the map container first, so a fragment kept by the FragmentManager is reused
		// rather than replaced.
		MapFragment mapFragment = findMapFragment();
		if (mapFragment == null) {
			mapFragment = new MapFragment();
			activity.getFragmentManager()
			               .beginTransaction()
			               .replace(AppResources.Ids.map, mapFragment)
			               .commit();
		}

		// onMapReady is called later with the map; nothing here blocks.
		mapFragment.getMapAsync(this);
	}

	private MapFragment findMapFragment() {
		Fragment fragment = activity.getFragmentManager().findFragmentById(AppResources.Ids.map);
		if (!(fragment instanceof MapFragment)) return null;
		return (MapFragment) fragment;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.map = googleMap;
		// The field is assigned first, so a null map leaves isReady false and skips settings and
		// listener.
		if (map == null) return;

		applyMapSettings();
		// The listener runs after settings are applied, so it sees the restored camera and type.
		if (readyListener != null) {
			readyListener.onMapLoaded();
			readyListener = null;
		}
	}


	@Override
	public void onCreate() {
	}


	@Override
	public void onStart() {
	}


	@Override
	public void onPause() {
		if (!isReady()) return;
		// Kept in the field as well as saved, so onResume can move back to the same position.
		cameraPosition = map.getCameraPosition();
		MapSettings settings = new MapSettings(
			cameraPosition.target.latitude, cameraPosition.target.longitude,
			cameraPosition.zoom,
			mapType,
			trafficEnabled
		);
		applySettings(settings);
	}


	@Override
	public void onResume() {
		if (!isReady()) return;
		if (cameraPosition == null) return;
		map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		cameraPosition = null;
	}


	@Override
	public void onStop() {
	}

	protected void zoomToBounds(LatLngBounds bounds) {
		// 32 dp of padding is converted to pixels, since newLatLngBounds takes pixels.
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) displayHelper.dpToPx(32)));
	}


	/**
	 * 16 is the fallback when no type has been set yet.
	 */
	protected float getDefaultZoom() {
		return mapType == null ? 16f : mapType.defaultZoom;
	}

	@Override
	public void showMapTypeMenu(View bar) {
		PopupMenu popup = new PopupMenu(activity, bar);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(AppResources.Styles.map_type, popup.getMenu());

		// The doublegis entry is offered only when the constructor flag was true.
		if (!doubleGisEnabled)
			popup.getMenu().removeItem(AppResources.Ids.map_type_doublegis);

		// Apply enabled states
		MapType type = getMapType();
		// Returning here skips the listener and show, so no menu appears until setMapType has
		// succeeded once.
		if (type == null) return;
		MenuItem item = popup.getMenu().findItem(type.menuItemId);
		if (item != null) item.setChecked(true);

		item = popup.getMenu().findItem(AppResources.Ids.map_type_traffic);
		if (item != null) item.setChecked(trafficEnabled);

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The traffic item toggles; every other item is read as a map type. Returning true
				// consumes the click.
				if (item.getItemId() == AppResources.Ids.map_type_traffic) {
					toggleTraffic(item);
				} else
					onMapTypeSelected(item);
				return true;
			}
		});

		popup.show();
	}

	private void onMapTypeSelected(MenuItem item) {
		// Ids with no matching type give null and are ignored, leaving the current type and check
		// state.
		MapType type = MapType.fromMenuItemId(item.getItemId());
		if (type == null) return;
		setMapType(type);
		item.setChecked(true);
	}

	private void toggleTraffic(MenuItem item) {
		// The flag is what onPause saves. map is non-null here because the menu is shown only once
		// a type is set, which needs a ready map.
		trafficEnabled = !trafficEnabled;
		item.setChecked(trafficEnabled);
		map.setTrafficEnabled(trafficEnabled);
	}

	@Override
	public void updateMapTypeMenu(Menu menu) {
		MapType type = getMapType();
		if (type == null) return;
		MenuItem item = menu.findItem(type.menuItemId);
		if (item != null) item.setChecked(true);
	}

	@Override
	public void setMyLocationEnabled(boolean status) {
		try {
			if (map != null) map.setMyLocationEnabled(status);
		} catch (SecurityException e) {
			Logger.log(e);
		}
	}

	/**
	 * Does nothing before the map is ready.
	 */
	@Override
	public void setInteractive(boolean interactive) {
		if (map != null) map.getUiSettings().setAllGesturesEnabled(interactive);
	}

	@Override
	public MapMarker createMarker(double lat, double lng, int time, Drawable icon, int speed, String plateNumber, String label) {
		// The marker receives this controller so it can draw through it.
		return new MapMarkerItem(this, lat, lng, time, icon, speed, plateNumber, label);
	}

	public IconRenderer getDisplayHelper() {
		return displayHelper;
	}

	protected void moveCamera(LatLng position, float zoom) {
		if (!isReady()) return;

		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, zoom);
		map.animateCamera(cameraUpdate);
	}

	@Override
	public void zoomToOverlay(MapOverlay overlay) {

		// Only BoundedOverlay is handled. When bounds are null, a CircleOverlay is centred on its
		// marker at the default zoom; other overlays are ignored.
		if (!(overlay instanceof BoundedOverlay)) return;
		LatLngBounds bounds = ((BoundedOverlay) overlay).getBounds();
		if (bounds == null) {
			if (!(overlay instanceof CircleOverlay)) return;
			map.animateCamera(CameraUpdateFactory.newCameraPosition(
				CameraPosition.fromLatLngZoom(
					((CircleOverlay) overlay).getCenter(), getDefaultZoom())));
		} else {
			zoomToBounds(bounds);
		}
	}

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public void whenReady(MapController.MapMarkerListener listener) {
		// A ready map calls the listener at once; otherwise it waits in readyListener, replacing
		// any earlier one.
		if (isReady()) {
			listener.onMapLoaded();
		} else {
			readyListener = listener;
		}
	}
}
