/*
 * Binds a caller-supplied list of Post objects to rows of the post_item layout, reusing inflated
 * rows through a ViewHolder kept as each row's tag. Each bind fills the title, an optional image
 * and a one-line summary, then picks the global premium flag that matches the post's type to
 * decide whether the row is locked. Locked rows are tinted grey and answer clicks with a fixed
 * Snackbar message. Unlocked rows open PostActivity, handing the post over through the shared
 * Variables.singlePost field instead of an Intent extra.
 */
package ir.telralor.pkgclash.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.telralor.pkgclash.Activities.PostActivity;
import ir.telralor.pkgclash.Items.Post;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.Variables;
import ir.telralor.pkgclash.Utility.Volley.AppController;
import ir.telralor.pkgclash.Utility.Volley.NetImageView;

import java.util.ArrayList;

public class CategorySearchListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Held by reference, so later changes to the caller's list appear here once
     * notifyDataSetChanged is called.
     */
    private ArrayList<Post> postItems;

    public CategorySearchListAdapter(Activity activity, ArrayList<Post> postItems) {
        this.activity = activity;
        this.postItems = postItems;
    }

    @Override
    public int getCount() {
        return postItems.size();
    }

    @Override
    public Object getItem(int location) {
        return postItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not stay attached to a post when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its lookups
        // are cached; otherwise the cached holder is read back from the tag, which works only
        // because every row comes from this method.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the layout's own layout_* attributes are not
            // matched against the list's parent.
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

        final Post postItem = postItems.get(position);

        holder.name.setText(postItem.getTitle());

        // Both branches set visibility because rows are recycled; loadImage makes the view visible
        // again after an earlier row had set it to GONE.
        if (postItem.getImage() != null) {
            loadImage(holder.netImageView, postItem.getImage());
        } else {
            holder.netImageView.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
        // summary.
        if (TextUtils.isEmpty(postItem.getShortContent())) {
            if (holder.statusMsg != null) {
                holder.statusMsg.setVisibility(View.GONE);
            }
        } else {
            holder.statusMsg.setVisibility(View.VISIBLE);
            // Newlines are removed, so a summary of "a\nb" shows as "ab".
            holder.statusMsg.setText(postItem.getShortContent().replaceAll("\n", ""));
        }


        boolean premium;
        // Clash posts use clashPremium, and every other type falls through to royalePremium.
        if (postItem.getType() == Post.Type.Clash) {
            premium = Variables.clashPremium;
        } else {
            premium = Variables.royalePremium;
        }

        // The row is locked only when the user lacks that premium and the post is not free; if
        // either value is true, the row opens normally.
        if (!premium && !postItem.isFree()) {
            PorterDuffColorFilter greyFilter = new PorterDuffColorFilter(
                    activity.getResources().getColor(R.color.disabled),
                    PorterDuff.Mode.SRC_ATOP);
            // SRC_ATOP tints only the drawable's visible pixels with the disabled colour and
            // leaves its shape intact.
            holder.dodgeLayer.getBackground().setColorFilter(greyFilter);
            // Both the button and the whole row get new listeners on every bind, so a recycled row
            // never keeps the behaviour of the post it showed before.
            holder.continueReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar.make(v, "این بخش فقط برای کاربران فعال است.", Snackbar.LENGTH_LONG).show();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Snackbar.make(v, "این بخش فقط برای کاربران فعال است.", Snackbar.LENGTH_LONG).show();
                }
            });
        } else {
            // The unlocked branch replaces the background with plain white rather than clearing
            // the filter set on the old drawable.
            holder.dodgeLayer.setBackgroundColor(activity.getResources().getColor(R.color.white));
            holder.continueReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPostActivity(postItem);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPostActivity(postItem);
                }
            });
        }

        // This list never shows the category button.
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

    private void startPostActivity(Post post) {
        Intent i = new Intent(activity, PostActivity.class);

        // The post is passed through a static field rather than the Intent, so it has to be stored
        // before the activity is started.
        Variables.singlePost = post;

        activity.startActivity(i);
    }

    private static void loadImage(NetImageView netImageView, String url) {
        // Images load through the single app-wide Volley image loader that AppController provides.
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
