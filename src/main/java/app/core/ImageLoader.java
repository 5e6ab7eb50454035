/*
 * Setter methods fill the fields and return the same instance, and build also returns it
 * unchanged. into starts the load: it shows the placeholder at once, downloads and decodes on a
 * new thread, then posts to the main thread to set the bitmap or the error resource. Each into
 * call starts its own thread.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image from a URL into an ImageView off the main thread, showing the placeholder
 * meanwhile and the error image when the download fails.
 */
public final class ImageLoader {

    private final Context context;
    private String url;
    private Drawable placeholder;
    /**
     * 0 means no error image, and the view then keeps whatever it showed before.
     */
    private int errorRes;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageLoader error(int errorRes) {
        this.errorRes = errorRes;
        return this;
    }

    public ImageLoader build() {
        return this;
    }

    public void into(final ImageView view) {
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        }
        // The main-looper handler makes sure the ImageView is touched only on the UI thread,
        // whichever thread called into.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap covers both a failed download and a stream that
                        // BitmapFactory could not decode.
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (errorRes != 0) {
                            view.setImageResource(errorRes);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap download() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The connection is disconnected after the stream closes. Any failure, including a
                // malformed or null URL, is logged and turns into null.
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }
}
