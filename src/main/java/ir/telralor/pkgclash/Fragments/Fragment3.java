/*
 * Inflates a ListView, backs it with a FeedListAdapter and asks for a page of feeds, the first one
 * while feedOffset still holds its starting 0; RefreshOnSuccess redraws the list once the page is
 * parsed.
 */
package ir.telralor.pkgclash.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ir.telralor.pkgclash.API.Requests;
import ir.telralor.pkgclash.Adapter.FeedListAdapter;
import ir.telralor.pkgclash.R;

/**
 * The feed tab: the website's feeds. The adapter asks for later pages itself; this asks for the first.
 */
public class Fragment3 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.activity_category_result, container, false);
        FeedListAdapter adapter = new FeedListAdapter(getActivity());
        listView.setAdapter(adapter);
        // An empty page or a failure leaves the list as it is.
        Requests.fetchFeeds(getActivity(), new RefreshOnSuccess(adapter));
        return listView;
    }
}
