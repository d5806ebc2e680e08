/*
 * Keeps itself as a static instance in onCreate and builds its request queue and image loader on
 * first use, so every screen shares one queue and one bitmap cache. getInstance returns null until
 * the Application's onCreate has run.
 */
package ir.telralor.pkgclash.Utility.Volley;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * The app's Application: it holds the Volley request queue and the image loader that the screens share.
 */
public class AppController extends Application {
    private static AppController instance;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // built here rather than by Volley.newRequestQueue, whose class links Android's old AndroidHttpClient
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            // A queue does nothing until started, which launches its cache and network threads.
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Every request in Requests passes through here.
        getRequestQueue().add(request);
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // sizeOf is not overridden, so 20 counts entries: at most 20 bitmaps, whatever their
            // size.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            // The image loader sends its downloads through the same queue as the API calls.
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
