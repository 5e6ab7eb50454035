// Plain stand-in for Google Maps' UrlTileProvider (play-services-maps is not served): getTile
// downloads the image at the subclass's URL.
package com.google.android.gms.maps.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {

    private final int width;
    private final int height;

    public UrlTileProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Null when there is no tile at that place. */
    public abstract URL getTileUrl(int x, int y, int zoom);

    /** NO_TILE when there is no URL, null when the download fails. */
    @Override
    public final Tile getTile(int x, int y, int zoom) {
        URL url = getTileUrl(x, y, zoom);
        if (url == null) return NO_TILE;
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) data.write(buffer, 0, n);
            return new Tile(width, height, data.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }
}
