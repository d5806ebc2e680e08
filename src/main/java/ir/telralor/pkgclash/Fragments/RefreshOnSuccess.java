/*
 * A RequestCallback that only redraws the adapter it was given, after a page was parsed into the
 * shared lists.
 */
package ir.telralor.pkgclash.Fragments;

import android.widget.BaseAdapter;

import ir.telralor.pkgclash.API.Callback.RequestCallback;

/**
 * Refreshes a tab's list when its first page came.
 */
class RefreshOnSuccess implements RequestCallback {
    private final BaseAdapter adapter;

    RefreshOnSuccess(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLastSuccess() {
    }

    /**
     * A failure leaves the list as it was, with no message.
     */
    @Override
    public void onFailed() {
    }
}
