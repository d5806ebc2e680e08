/*
 * Builds each backend URL from server plus a path and query, puts the request on AppController's
 * shared Volley queue, and turns the reply into one RequestCallback call. The list fetches share
 * fetchArray, which passes a non-empty JSON array to a per-call ArrayParser that forwards it to
 * the matching Parser method before onSuccess fires. The page counters are read only when a URL is
 * built, so a page must be parsed before the next fetch of that list asks for the following one.
 * The two pay-log calls share post, which adds the install id and sends a form body.
 */
package ir.telralor.pkgclash.API;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import ir.telralor.pkgclash.API.Callback.RequestCallback;
import ir.telralor.pkgclash.Utility.Installation;
import ir.telralor.pkgclash.Utility.Volley.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Talks to the app's backend through AppController's Volley queue. Every call ends in exactly one
 * callback, on the main thread: onSuccess when items came (or the backend took the pay log),
 * onLastSuccess when a page came back empty, onFailed on a network or server error.
 */
public class Requests {
    /** The backend's address, a setting; by default the backend on this machine. */
    public static String server = System.getProperty("pkgclash.server", "http://localhost:8080/");

    // pages of posts start at 1, pages of feeds at 0; Parser advances them
    public static int feedClashOffset = 1, feedRoyaleOffset = 1;
    public static int feedOffset = 0;

    /**
     * Lets each fetch pick its Parser method while fetchArray keeps the empty-page and error
     * handling in one place.
     */
    interface ArrayParser {
        void parse(JSONArray array);
    }

    public static void fetchPosts(Context context, final int category, RequestCallback callback) {
        // Category 0 reads the Clash counter and any other value reads the Royale one; with
        // feedClashOffset at 1, category 0 asks for posts?type=0&page=1.
        int page = category == 0 ? feedClashOffset : feedRoyaleOffset;
        fetchArray("posts?type=" + category + "&page=" + page, callback, new ArrayParser() {
            @Override
            public void parse(JSONArray array) {
                Parser.parsePosts(array, category);
            }
        });
    }

    public static void fetchFeeds(Context context, RequestCallback callback) {
        // The feed counter starts at 0, so the first call asks for feeds?page=0.
        fetchArray("feeds?page=" + feedOffset, callback, new ArrayParser() {
            @Override
            public void parse(JSONArray array) {
                Parser.parseFeeds(array);
            }
        });
    }

    public static void fetchCategories(Context context, final int type, RequestCallback callback) {
        fetchArray("categories?type=" + type, callback, new ArrayParser() {
            @Override
            public void parse(JSONArray array) {
                Parser.parseCategories(array, type);
            }
        });
    }

    public static void fetchSearchCategory(Context context, int id, RequestCallback callback) {
        fetchArray("category?id=" + id, callback, new ArrayParser() {
            @Override
            public void parse(JSONArray array) {
                Parser.parseCategorySearch(array);
            }
        });
    }

    public static void fetchUser(Context context, final RequestCallback callback) {
        // The install id is URL-encoded so it stays one query value whatever it holds.
        String url = server + "user?device_id=" + Uri.encode(Installation.id(context));
        AppController.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Parser.parseUser(response);
                        // onSuccess runs only after parseUser returns, so listeners can read what
                        // it stored.
                        callback.onSuccess();
                    }
                }, failure(callback)));
    }

    public static void insertPaylog(Context context, String email, String sku, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("sku", sku);
        // post adds device_id to this map, so the backend gets email, sku and device_id.
        post(context, "paylog", params, callback);
    }

    public static void updatePaylog(Context context, String sku, RequestCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sku", sku);
        post(context, "paylog/update", params, callback);
    }

    private static void post(Context context, String path, final Map<String, String> params, final RequestCallback callback) {
        // The caller's map is changed in place; both callers pass a fresh map, so nothing carries
        // over between requests.
        params.put("device_id", Installation.id(context));
        AppController.getInstance().addToRequestQueue(new StringRequest(Request.Method.POST, server + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply body is not read: any answer Volley does not treat as an error
                        // counts as success.
                        callback.onSuccess();
                    }
                }, failure(callback)) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form body of the POST.
                return params;
            }
        });
    }

    private static void fetchArray(String path, final RequestCallback callback, final ArrayParser parser) {
        JsonArrayRequest request = new JsonArrayRequest(server + path, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // An empty array means no more items: the parser is skipped, so the page counters
                // stay where they were and a later call asks for the same page again.
                if (response.length() == 0) {
                    callback.onLastSuccess();
                } else {
                    parser.parse(response);
                    callback.onSuccess();
                }
            }
        }, failure(callback));
        // Without this, Volley's disk cache could answer a repeat of the same page URL instead of
        // the network.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Every error, from no connection to a server error status, ends in onFailed; the VolleyError
     * itself is dropped.
     */
    private static Response.ErrorListener failure(final RequestCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailed();
            }
        };
    }
}
