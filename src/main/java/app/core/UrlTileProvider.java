package app.core;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Map tiles from a URL template: {x}, {y} and {z} stand for the tile's column, row and zoom, and
 * {whost} for the number of the wikimapia server that holds the tile.
 */
class UrlTileProvider extends com.google.android.gms.maps.model.UrlTileProvider {

    private final String urlTemplate;

    UrlTileProvider(int width, int height, String urlTemplate) {
        super(width, height);
        this.urlTemplate = urlTemplate;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        String url = urlTemplate
                .replace("{x}", String.valueOf(x))
                .replace("{y}", String.valueOf(y))
                .replace("{z}", String.valueOf(zoom))
                .replace("{whost}", String.valueOf(x % 4 + (y % 4) * 4));
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(url, e);
        }
    }
}
