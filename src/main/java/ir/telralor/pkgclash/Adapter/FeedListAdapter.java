/*
 * Shows the global Variables.websiteFeeds list in post_item rows and asks for more while the user
 * scrolls. Each bind fills the title and an optional image. Binding the last row calls
 * Requests.fetchFeeds, and a successful fetch refreshes the adapter. Clicking a row or its button
 * opens WebviewActivity with that feed's link in the "link" extra. The adapter shares its list
 * with Variables by reference, so any change to that static list appears here after
 * notifyDataSetChanged.
 */
package ir.telralor.pkgclash.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.telralor.pkgclash.API.Callback.RequestCallback;
import ir.telralor.pkgclash.API.Requests;
import ir.telralor.pkgclash.Activities.WebviewActivity;
import ir.telralor.pkgclash.Items.Feed;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.Variables;
import ir.telralor.pkgclash.Utility.Volley.AppController;
import ir.telralor.pkgclash.Utility.Volley.NetImageView;

import java.util.ArrayList;

public class FeedListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Feed> feedItems;

    public FeedListAdapter(Activity activity) {
        this.activity = activity;

        // This aliases the static list, so the list must be non-null before the adapter is built,
        // because getCount reads it directly.
        this.feedItems = Variables.websiteFeeds;
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int location) {
        return feedItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A null convertView means a fresh row: it is inflated and its child lookups are cached in
        // a holder on the tag. A recycled row reuses the holder it already has.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout's own layout_* attributes are not matched against the
            // list's parent.
            convertView = LayoutInflater.from(activity).inflate(R.layout.post_item, null);

            holder.dodgeLayer = (RelativeLayout) convertView.findViewById(R.id.dodge_layer);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.statusMsg = (TextView) convertView.findViewById(R.id.txtStatusMsg);
            holder.netImageView = (NetImageView) convertView.findViewById(R.id.postImage1);
            holder.continueReading = (Button) convertView.findViewById(R.id.continueReading);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            holder.categoryBtn = (Button) convertView.findViewById(R.id.category);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Feed feedItem = feedItems.get(position);

        holder.name.setText(feedItem.getTitle());

        // Both branches set visibility because a recycled row may have hidden the image for an
        // earlier feed.
        if (feedItem.getImage() != null) {
            loadImage(holder.netImageView, feedItem.getImage());
        } else {
            holder.netImageView.setVisibility(View.GONE);
        }

        // Binding the last row shows this row's spinner and starts another fetchFeeds request. On
        // success the spinner is hidden and the list is refreshed. onLastSuccess only hides the
        // spinner and does not refresh, and a failure hides it with a notice. Other rows hide it.
        if (position == getCount() - 1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            // The callbacks hide the spinner through the holder captured here, meaning the row
            // view that started this fetch.
            Requests.fetchFeeds(activity, new RequestCallback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                    // notifyDataSetChanged makes the list call getCount and getView again, so
                    // newly added rows are bound and the last-row check runs again.
                    notifyDataSetChanged();
                }

                @Override
                public void onFailed() {
                    holder.progressBar.setVisibility(View.GONE);
                    Toast.makeText(activity, R.string.connection_failed, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLastSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                }
            });
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Listeners are set on every bind so that a recycled row opens the feed at its current
        // position.
        holder.continueReading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is captured, and the feed is looked up again when the user
                // clicks.
                startPostActivity(position);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPostActivity(position);
            }
        });

        // The category button is hidden on every feed row.
        holder.categoryBtn.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only once for each inflated row.
     */
    private class ViewHolder {
        RelativeLayout dodgeLayer;
        NetImageView netImageView;
        Button continueReading;
        TextView name;
        TextView statusMsg;
        ProgressBar progressBar;
        Button categoryBtn;
    }

    private void startPostActivity(int item) {
        Intent i = new Intent(activity, WebviewActivity.class);

        // Reads the same static list that feedItems points to, using the index captured at bind
        // time.
        i.putExtra("link", Variables.websiteFeeds.get(item).getLink());

        activity.startActivity(i);
    }

    private static void loadImage(NetImageView netImageView, String url) {
        // Images load through the shared Volley image loader that AppController provides.
        netImageView.setImageUrl(url, AppController.getInstance().getImageLoader());
        netImageView.setVisibility(View.VISIBLE);
        netImageView.setResponseObserver(new NetImageView.ResponseObserver() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess() {

            }
        });
    }
}
