/*
 * Inflates a ListView, backs it with a PostListAdapter for this fragment's category and asks for
 * the first page; RefreshOnSuccess redraws the list once that page is parsed.
 */
package ir.telralor.pkgclash.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ir.telralor.pkgclash.API.Requests;
import ir.telralor.pkgclash.Adapter.PostListAdapter;
import ir.telralor.pkgclash.R;

/**
 * The Clash tab: Clash posts. The adapter asks for later pages itself; this asks for the first.
 */
public class Fragment1 extends Fragment {
    /**
     * 0 means Clash here; Fragment2 sets 1 in its constructor, before onCreateView reads it.
     */
    protected int category = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.activity_category_result, container, false);
        PostListAdapter adapter = new PostListAdapter(getActivity(), category);
        listView.setAdapter(adapter);
        Requests.fetchPosts(getActivity(), category, new RefreshOnSuccess(adapter));
        return listView;
    }
}
