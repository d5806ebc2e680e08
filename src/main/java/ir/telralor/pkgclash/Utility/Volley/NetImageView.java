/*
 * setImageUrl clears the picture, records the URL and asks the loader; its listener shows the
 * bitmap and calls the observer only while the view still wants that URL, so a recycled view never
 * shows a stale picture.
 */
package ir.telralor.pkgclash.Utility.Volley;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * An image view that loads its picture through a Volley ImageLoader and tells an observer how the load went.
 */
public class NetImageView extends ImageView {
    public interface ResponseObserver {
        void onError();
        void onSuccess();
    }

    private ResponseObserver observer;
    /**
     * The last URL asked for; the listeners compare against it.
     */
    private String url;

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResponseObserver(ResponseObserver observer) {
        this.observer = observer;
    }

    public void setImageUrl(final String url, ImageLoader loader) {
        this.url = url;
        setImageBitmap(null);
        // The loader may answer at once from its cache, with a null bitmap if it has none yet,
        // then again when the download ends.
        loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // a recycled row may have asked for another picture since
                if (response.getBitmap() == null || !url.equals(NetImageView.this.url)) return;
                setImageBitmap(response.getBitmap());
                if (observer != null) observer.onSuccess();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (observer != null && url.equals(NetImageView.this.url)) observer.onError();
            }
        });
    }
}
