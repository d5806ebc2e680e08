/*
 * Lists one of two global post collections in post_item rows and loads more when the last row is
 * bound. A category of 0 selects Variables.clashPosts and the clashPremium flag; any other value
 * selects royalePosts and royalePremium. The same number is passed to Requests.fetchPosts and to
 * CategoryListActivity. Posts the user may not open are greyed and answer clicks with a dialog,
 * while the rest open PostActivity through the shared Variables.singlePost field. Only the first
 * row shows a button leading to the category list.
 */
package ir.telralor.pkgclash.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import ir.telralor.pkgclash.Activities.CategoryListActivity;
import ir.telralor.pkgclash.Activities.PostActivity;
import ir.telralor.pkgclash.Items.Post;
import ir.telralor.pkgclash.R;
import ir.telralor.pkgclash.Utility.Variables;
import ir.telralor.pkgclash.Utility.Volley.AppController;
import ir.telralor.pkgclash.Utility.Volley.NetImageView;

import java.util.ArrayList;

public class PostListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Post> postItems;
    /**
     * This number chooses the list and the premium flag, and it is also forwarded to fetchPosts
     * and CategoryListActivity, so those three choices always agree.
     */
    private int category;

    public PostListAdapter(Activity activity, int category) {
        this.activity = activity;

        // Only 0 maps to clash; any other value, such as 1 or -1, maps to royale.
        if (category == 0) {
            // This aliases the static list, so posts appended to it appear here after
            // notifyDataSetChanged.
            this.postItems = Variables.clashPosts;
        } else {
            this.postItems = Variables.royalePosts;
        }
        this.category = category;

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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A fresh row is inflated and its child lookups are cached in a holder on the tag, while
        // recycled rows read that holder back.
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

        final Post postItem = postItems.get(position);

        holder.name.setText(postItem.getTitle());

        // Both branches set visibility because a recycled row may have hidden the image for an
        // earlier post.
        if (postItem.getImage() != null) {
            loadImage(holder.netImageView, postItem.getImage());
        } else {
            holder.netImageView.setVisibility(View.GONE);
        }

        // Null and empty summaries both hide the text view.
        if (TextUtils.isEmpty(postItem.getShortContent())) {
            if (holder.statusMsg != null) {
                holder.statusMsg.setVisibility(View.GONE);
            }
        } else {
            holder.statusMsg.setVisibility(View.VISIBLE);
            // Newlines are removed, so "a\nb" shows as "ab".
            holder.statusMsg.setText(postItem.getShortContent().replaceAll("\n", ""));
        }

        // Binding the last row shows this row's spinner and requests more posts for this category.
        // On success the spinner is hidden and the list is refreshed. onLastSuccess only hides the
        // spinner, and a failure hides it with a notice. Other rows hide it.
        if (position == getCount() - 1) {
            holder.progressBar.setVisibility(View.VISIBLE);
            // The adapter's own category goes to the request, so it fetches more of the list this
            // adapter shows.
            Requests.fetchPosts(activity, category, new RequestCallback() {
                @Override
                public void onSuccess() {
                    holder.progressBar.setVisibility(View.GONE);
                    // Rebinding makes the list call getCount again, so the new last row can
                    // trigger the next page.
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


        boolean premium;
        // Uses the same 0-or-other mapping as the constructor, so the flag matches the list being
        // shown.
        if (category == 0) {
            premium = Variables.clashPremium;
        } else {
            premium = Variables.royalePremium;
        }

        // A row is locked only when premium is false and the post is not free; if either one is
        // true, the row opens PostActivity.
        if (!premium && !postItem.isFree()) {
            PorterDuffColorFilter greyFilter = new PorterDuffColorFilter(
                    activity.getResources().getColor(R.color.disabled),
                    PorterDuff.Mode.SRC_ATOP);
            // SRC_ATOP tints the background drawable's visible pixels with the disabled colour.
            holder.dodgeLayer.getBackground().setColorFilter(greyFilter);

            // A builder is made on each locked bind, and each click calls show, which creates and
            // shows a new dialog from that builder.
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("جهت فعال سازی به نسخه کامل به منو برنامه مراجعه نمایید.");
            builder.setPositiveButton("خُب", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The single positive button just closes the dialog.
                    dialogInterface.dismiss();
                }
            });

            // The button and the whole row get the same listener, and both are reset on every bind
            // so recycled rows drop their old behaviour.
            holder.continueReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.show();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.show();
                }
            });
        } else {
            // Unlocked rows get a plain white background in place of the tinted one.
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

        // Only the first row shows the category button, and it opens CategoryListActivity with
        // this adapter's number in the "category" extra; every other row hides it.
        if (position == 0) {
            holder.categoryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent j = new Intent(activity, CategoryListActivity.class);
                    j.putExtra("category", category);
                    activity.startActivity(j);
                }
            });
            holder.categoryBtn.setVisibility(View.VISIBLE);
        } else {
            holder.categoryBtn.setVisibility(View.GONE);
        }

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

        // The post goes through a static field instead of the Intent, so it must be set before the
        // activity starts.
        Variables.singlePost = post;

        activity.startActivity(i);
    }

    private static void loadImage(NetImageView netImageView, String url) {
        // Images load through the single Volley image loader that AppController provides.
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
