package app.core;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

/**
 * Hands on the provider's tiles from minZoom to maxZoom and has no tile at other zooms.
 */
class ZoomLimitedTileProvider implements TileProvider {

    private final UrlTileProvider provider;
    private final int minZoom;
    private final int maxZoom;

    ZoomLimitedTileProvider(UrlTileProvider provider, int minZoom, int maxZoom) {
        this.provider = provider;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        if (zoom < minZoom || zoom > maxZoom) return NO_TILE;
        return provider.getTile(x, y, zoom);
    }
}
