/*
 * Returns a WebView made in code that loads the prediction_url string.
 */
package ir.telralor.pkgclash.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ir.telralor.pkgclash.R;

/**
 * The prediction tab: the prediction page.
 */
public class Fragment4 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // The plain client keeps links followed from the page inside this tab instead of another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.prediction_url));
        return webView;
    }
}
